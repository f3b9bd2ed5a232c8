/*
 * Connects the views of a MyReadedFragment layout to its fields. bind looks up each required view
 * by id in source through the Finder, casting it where the field type needs that. It also gives
 * the previous-page, next-page and drag views debouncing click listeners, all of which call
 * target.onClick. The returned InnerUnbinder keeps those three clickable views so that its single
 * allowed unbind call can detach their listeners and null every bound field.
 */
package com.lordenor.wxrd.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.widget.FrameView;

public class MyReadedFragment$$ViewBinder<T extends MyReadedFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    target.mFrameView = finder.castView(finder.findRequiredView(source, R.id.fv_frame, "field 'mFrameView'"), R.id.fv_frame, "field 'mFrameView'");
    target.mPager = finder.castView(finder.findRequiredView(source, R.id.vp_pager, "field 'mPager'"), R.id.vp_pager, "field 'mPager'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.lv_list, "field 'mListView'"), R.id.lv_list, "field 'mListView'");
    // mContainer is declared as a plain View, so the found view is assigned without a cast.
    target.mContainer = finder.findRequiredView(source, R.id.rl_container, "field 'mContainer'");
    target.mCalendarInfo = finder.castView(finder.findRequiredView(source, R.id.tv_calendar_info, "field 'mCalendarInfo'"), R.id.tv_calendar_info, "field 'mCalendarInfo'");
    // The description names both the field and the method, so a missing view is reported against
    // both of its uses.
    View lastPageView = finder.findRequiredView(source, R.id.tv_last_page, "field 'mLastPage' and method 'onClick'");
    target.mLastPage = lastPageView;
    unbinder.lastPageView = lastPageView;
    lastPageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View nextPageView = finder.findRequiredView(source, R.id.tv_next_page, "field 'mNextPage' and method 'onClick'");
    target.mNextPage = nextPageView;
    unbinder.nextPageView = nextPageView;
    nextPageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The uncast View goes to the unbinder, and only the field receives the ImageView cast.
    View dragView = finder.findRequiredView(source, R.id.iv_drag, "field 'mDrag' and method 'onClick'");
    target.mDrag = finder.castView(dragView, R.id.iv_drag, "field 'mDrag'");
    unbinder.dragView = dragView;
    dragView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the three views that have listeners, so unbinding can reach them after
   * bind has returned.
   */
  protected static class InnerUnbinder<T extends MyReadedFragment> implements Unbinder {
    View lastPageView;

    View nextPageView;

    View dragView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled just below, a second unbind call fails here instead of touching
      // the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is removed before its field is cleared, because the listener holds a reference
     * back to the target.
     */
    protected void unbind(T target) {
      target.mFrameView = null;
      target.mPager = null;
      target.mListView = null;
      target.mContainer = null;
      target.mCalendarInfo = null;
      lastPageView.setOnClickListener(null);
      target.mLastPage = null;
      nextPageView.setOnClickListener(null);
      target.mNextPage = null;
      dragView.setOnClickListener(null);
      target.mDrag = null;
    }
  }
}
