/*
 * Connects the fragment's nine view fields to views found by ID in the given source, and returns
 * an unbinder that later sets those same fields back to null. bind looks up each required view and
 * casts it to the field's declared type. The returned InnerUnbinder holds the fragment until
 * unbind is called, and unbind works only once.
 */
package com.lordenor.wxrd.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

public class WechatPayBindUserInfoFragment$$ViewBinder<T extends WechatPayBindUserInfoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup. If a required view is missing, findRequiredView
    // fails and bind never returns it.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    // Each line pairs a lookup with a cast to the field's declared type. The quoted field name
    // appears only in the error text used when the lookup or cast fails.
    target.etUserName = finder.castView(finder.findRequiredView(source, R.id.et_user_name, "field 'etUserName'"), R.id.et_user_name, "field 'etUserName'");
    target.etPhone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'"), R.id.et_phone, "field 'etPhone'");
    target.tvWechatPrompt = finder.castView(finder.findRequiredView(source, R.id.tv_wechat_prompt, "field 'tvWechatPrompt'"), R.id.tv_wechat_prompt, "field 'tvWechatPrompt'");
    target.tvWechat = finder.castView(finder.findRequiredView(source, R.id.tv_wechat, "field 'tvWechat'"), R.id.tv_wechat, "field 'tvWechat'");
    target.ivWechatCover = finder.castView(finder.findRequiredView(source, R.id.iv_wechat_cover, "field 'ivWechatCover'"), R.id.iv_wechat_cover, "field 'ivWechatCover'");
    target.tvArrow = finder.castView(finder.findRequiredView(source, R.id.tv_arrow, "field 'tvArrow'"), R.id.tv_arrow, "field 'tvArrow'");
    target.rlWechat = finder.castView(finder.findRequiredView(source, R.id.rl_wechat, "field 'rlWechat'"), R.id.rl_wechat, "field 'rlWechat'");
    target.submitWithdrawal = finder.castView(finder.findRequiredView(source, R.id.submit_withdrawal, "field 'submitWithdrawal'"), R.id.submit_withdrawal, "field 'submitWithdrawal'");
    target.withdrawalHint = finder.castView(finder.findRequiredView(source, R.id.withdrawal_hint, "field 'withdrawalHint'"), R.id.withdrawal_hint, "field 'withdrawalHint'");
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass can supply its own InnerUnbinder subclass with extra
   * clearing.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WechatPayBindUserInfoFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind sets target to null, so a second call throws instead of clearing the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      T target = this.target;
      clearFields(target);   this.target = null;
    }

    /**
     * Only the fields that bind assigned are cleared. Non-view fields of the fragment, such as
     * authInfo and checkModel, keep their values.
     */
    protected void clearFields(T target) {
      target.etUserName = null;
      target.etPhone = null;
      target.tvWechatPrompt = null;
      target.tvWechat = null;
      target.ivWechatCover = null;
      target.tvArrow = null;
      target.rlWechat = null;
      target.submitWithdrawal = null;
      target.withdrawalHint = null;
    }
  }
}
