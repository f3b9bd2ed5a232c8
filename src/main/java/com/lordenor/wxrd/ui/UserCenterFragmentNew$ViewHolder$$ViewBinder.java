package com.lordenor.wxrd.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

// Generated code from Butter Knife. Do not modify!
public class UserCenterFragmentNew$ViewHolder$$ViewBinder<T extends com.lordenor.wxrd.ui.UserCenterFragmentNew.ViewHolder> implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object source, Object unbinder) {
    return bindViews(finder, (T) source, unbinder);
  }

  public Unbinder bindViews(Finder finder, T target, Object context) {
    com.lordenor.wxrd.ui.UserCenterFragmentNew$ViewHolder$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvName = finder.castView(finder.findRequiredView(context, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.ivLogo = finder.castView(finder.findRequiredView(context, R.id.iv_logo, "field 'ivLogo'"), R.id.iv_logo, "field 'ivLogo'");
    target.line = finder.findRequiredView(context, R.id.view_line, "field 'line'");
    target.llContainer = finder.castView(finder.findRequiredView(context, R.id.ll_container, "field 'llContainer'"), R.id.ll_container, "field 'llContainer'");
    return unbinder;
  }

  protected com.lordenor.wxrd.ui.UserCenterFragmentNew$ViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new com.lordenor.wxrd.ui.UserCenterFragmentNew$ViewHolder$$ViewBinder.InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.lordenor.wxrd.ui.UserCenterFragmentNew.ViewHolder> implements Unbinder {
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
      target.tvName = null;
      target.ivLogo = null;
      target.line = null;
      target.llContainer = null;
    }
  }
}
