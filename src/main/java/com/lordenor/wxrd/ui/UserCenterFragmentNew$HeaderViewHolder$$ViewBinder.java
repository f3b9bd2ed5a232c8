package com.lordenor.wxrd.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

// Generated code from Butter Knife. Do not modify!
public class UserCenterFragmentNew$HeaderViewHolder$$ViewBinder<T extends com.lordenor.wxrd.ui.UserCenterFragmentNew.HeaderViewHolder> implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object source, Object unbinder) {
    return bindViews(finder, (T) source, unbinder);
  }

  public Unbinder bindViews(Finder finder, T target, Object context) {
    com.lordenor.wxrd.ui.UserCenterFragmentNew$HeaderViewHolder$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    target.ivUserCover = finder.castView(finder.findRequiredView(context, R.id.iv_user_cover, "field 'ivUserCover'"), R.id.iv_user_cover, "field 'ivUserCover'");
    target.tvUserLevel = finder.castView(finder.findRequiredView(context, R.id.tv_user_level, "field 'tvUserLevel'"), R.id.tv_user_level, "field 'tvUserLevel'");
    target.tvUserName = finder.castView(finder.findRequiredView(context, R.id.tv_user_name, "field 'tvUserName'"), R.id.tv_user_name, "field 'tvUserName'");
    target.tv_login_prompt = finder.castView(finder.findRequiredView(context, R.id.tv_login_prompt, "field 'tv_login_prompt'"), R.id.tv_login_prompt, "field 'tv_login_prompt'");
    target.tvToLogin = finder.castView(finder.findRequiredView(context, R.id.tv_to_login, "field 'tvToLogin'"), R.id.tv_to_login, "field 'tvToLogin'");
    target.rlLoginLayout = finder.castView(finder.findRequiredView(context, R.id.rl_login_layout, "field 'rlLoginLayout'"), R.id.rl_login_layout, "field 'rlLoginLayout'");
    target.tvUserRadio = finder.castView(finder.findRequiredView(context, R.id.tv_user_radio, "field 'tvUserRadio'"), R.id.tv_user_radio, "field 'tvUserRadio'");
    target.tvTodayRead = finder.castView(finder.findRequiredView(context, R.id.tv_today_read, "field 'tvTodayRead'"), R.id.tv_today_read, "field 'tvTodayRead'");
    target.llReadLayout = finder.castView(finder.findRequiredView(context, R.id.ll_read_layout, "field 'llReadLayout'"), R.id.ll_read_layout, "field 'llReadLayout'");
    target.tvUserSubscribe = finder.castView(finder.findRequiredView(context, R.id.tv_user_subscribe, "field 'tvUserSubscribe'"), R.id.tv_user_subscribe, "field 'tvUserSubscribe'");
    target.tvUserCollect = finder.castView(finder.findRequiredView(context, R.id.tv_user_collect, "field 'tvUserCollect'"), R.id.tv_user_collect, "field 'tvUserCollect'");
    target.tvUserRead = finder.castView(finder.findRequiredView(context, R.id.tv_user_read, "field 'tvUserRead'"), R.id.tv_user_read, "field 'tvUserRead'");
    target.flMessage = finder.castView(finder.findRequiredView(context, R.id.fl_message, "field 'flMessage'"), R.id.fl_message, "field 'flMessage'");
    target.llMesssage = finder.castView(finder.findRequiredView(context, R.id.ll_messsage, "field 'llMesssage'"), R.id.ll_messsage, "field 'llMesssage'");
    target.bindMobile = finder.castView(finder.findRequiredView(context, R.id.bind_mobile, "field 'bindMobile'"), R.id.bind_mobile, "field 'bindMobile'");
    target.closeBindPhone = finder.castView(finder.findRequiredView(context, R.id.close_bind_phone, "field 'closeBindPhone'"), R.id.close_bind_phone, "field 'closeBindPhone'");
    target.rlBindMobileHint = finder.castView(finder.findRequiredView(context, R.id.rl_bind_mobile_hint, "field 'rlBindMobileHint'"), R.id.rl_bind_mobile_hint, "field 'rlBindMobileHint'");
    target.tvUid = finder.castView(finder.findRequiredView(context, R.id.tv_uid, "field 'tvUid'"), R.id.tv_uid, "field 'tvUid'");
    target.tvUserSetting = finder.castView(finder.findRequiredView(context, R.id.tv_user_setting, "field 'tvUserSetting'"), R.id.tv_user_setting, "field 'tvUserSetting'");
    target.tvUserReadtime = finder.castView(finder.findRequiredView(context, R.id.tv_user_readtime, "field 'tvUserReadtime'"), R.id.tv_user_readtime, "field 'tvUserReadtime'");
    return unbinder;
  }

  protected com.lordenor.wxrd.ui.UserCenterFragmentNew$HeaderViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new com.lordenor.wxrd.ui.UserCenterFragmentNew$HeaderViewHolder$$ViewBinder.InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.lordenor.wxrd.ui.UserCenterFragmentNew.HeaderViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.ivUserCover = null;
      target.tvUserLevel = null;
      target.tvUserName = null;
      target.tv_login_prompt = null;
      target.tvToLogin = null;
      target.rlLoginLayout = null;
      target.tvUserRadio = null;
      target.tvTodayRead = null;
      target.llReadLayout = null;
      target.tvUserSubscribe = null;
      target.tvUserCollect = null;
      target.tvUserRead = null;
      target.flMessage = null;
      target.llMesssage = null;
      target.bindMobile = null;
      target.closeBindPhone = null;
      target.rlBindMobileHint = null;
      target.tvUid = null;
      target.tvUserSetting = null;
      target.tvUserReadtime = null;
    }
  }
}
