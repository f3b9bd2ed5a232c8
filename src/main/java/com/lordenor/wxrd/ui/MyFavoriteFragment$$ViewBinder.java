/*
 * Binds the two views that a MyFavoriteFragment holds to required views found by id in the given
 * source, and returns an unbinder that clears them again. bind must run before those fields are
 * used. unbind nulls both fields and works only once: a second call throws IllegalStateException.
 */
package com.lordenor.wxrd.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

public class MyFavoriteFragment$$ViewBinder<T extends MyFavoriteFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mFrameView = finder.castView(finder.findRequiredView(source, R.id.fv_frame, "field 'mFrameView'"), R.id.fv_frame, "field 'mFrameView'");
    target.mListview = finder.castView(finder.findRequiredView(source, R.id.lv_home_list, "field 'mListview'"), R.id.lv_home_list, "field 'mListview'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MyFavoriteFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null only after the fields are cleared, so it also serves as the
      // already-unbound flag.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);

      target = null;
    }

    protected void unbind(T target) {
      target.mFrameView = null;
      target.mListview = null;
    }
  }
}
