package com.lordenor.wxrd.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

// Generated code from Butter Knife. Do not modify!
public class UserCenterFragmentNew$$ViewBinder<T extends com.lordenor.wxrd.ui.UserCenterFragmentNew> implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object source, Object unbinder) {
    return bindViews(finder, (T) source, unbinder);
  }

  public Unbinder bindViews(Finder finder, T target, Object context) {
    com.lordenor.wxrd.ui.UserCenterFragmentNew$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    target.rvList = finder.castView(finder.findRequiredView(context, R.id.rv_list, "field 'rvList'"), R.id.rv_list, "field 'rvList'");
    target.llContainer = finder.castView(finder.findRequiredView(context, R.id.ll_container, "field 'llContainer'"), R.id.ll_container, "field 'llContainer'");
    return unbinder;
  }

  protected com.lordenor.wxrd.ui.UserCenterFragmentNew$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new com.lordenor.wxrd.ui.UserCenterFragmentNew$$ViewBinder.InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.lordenor.wxrd.ui.UserCenterFragmentNew> implements Unbinder {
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
      target.rvList = null;
      target.llContainer = null;
    }
  }
}
