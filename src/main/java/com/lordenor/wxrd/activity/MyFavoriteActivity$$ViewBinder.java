/*
 * Binds MyFavoriteActivity's title bar, frame view and pull-to-refresh list to their layout ids.
 * It returns an unbinder that clears the same three fields. bind must run after the layout is set,
 * because each lookup uses findRequiredView and fails on a missing id.
 */
package com.lordenor.wxrd.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.TitleBar;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;

public class MyFavoriteActivity$$ViewBinder<T extends MyFavoriteActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups and holds the target until unbind is called.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    target.mTitleBar = (TitleBar) finder.castView(
        (View) finder.findRequiredView(source, R.id.titlebar_container, "field 'mTitleBar'"), R.id.titlebar_container, "field 'mTitleBar'");
    target.mFrameView = (FrameView) finder.castView(
        (View) finder.findRequiredView(source, R.id.fv_frame, "field 'mFrameView'"), R.id.fv_frame, "field 'mFrameView'");
    target.mListview = (PullToRefreshListView) finder.castView(
        (View) finder.findRequiredView(source, R.id.lv_home_list, "field 'mListview'"), R.id.lv_home_list, "field 'mListview'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MyFavoriteActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTitleBar = null;
      target.mFrameView = null;
      target.mListview = null;
    }
  }
}
