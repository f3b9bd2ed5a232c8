/*
 * Binds the activity's views by id onto its fields and routes clicks on three of them to the
 * activity's single onClick through ButterKnife's debounced listeners. bind must run first: it
 * returns an unbinder that keeps those three views so that unbind can later null every bound field
 * and detach their listeners. unbind may be called only once, and a second call throws
 * IllegalStateException.
 */
package com.lordenor.wxrd.activity;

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
import com.lordenor.wxrd.widget.TitleBar;

public class MyReadedActivity$$ViewBinder<T extends MyReadedActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The quoted description names the field in the error that ButterKnife raises when the id is
    // missing from the layout or has the wrong view type.
    target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.titlebar_container,
        "field 'mTitleBar'"), R.id.titlebar_container, "field 'mTitleBar'");
    target.mFrameView = (FrameView) finder.castView((View) finder.findRequiredView(source, R.id.fv_frame,
        "field 'mFrameView'"), R.id.fv_frame, "field 'mFrameView'");
    target.mPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_pager,
        "field 'mPager'"), R.id.vp_pager, "field 'mPager'");
    target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_list,
        "field 'mListView'"), R.id.lv_list, "field 'mListView'");
    // mContainer is declared as a plain View, so no castView type check is needed.
    target.mContainer = (View) finder.findRequiredView(source, R.id.rl_container, "field 'mContainer'");
    target.mCalendarInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_calendar_info,
        "field 'mCalendarInfo'"), R.id.tv_calendar_info, "field 'mCalendarInfo'");

    View lastPage = (View) finder.findRequiredView(source, R.id.tv_last_page, "field 'mLastPage' and method 'onClick'");
    target.mLastPage = lastPage;
    // The view is also kept on the unbinder because unbind needs it to remove the click listener.
    unbinder.lastPageView = lastPage;
    // All three listeners call the same onClick, which tells the views apart by id.
    lastPage.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    View nextPage = (View) finder.findRequiredView(source, R.id.tv_next_page, "field 'mNextPage' and method 'onClick'");
    target.mNextPage = nextPage;
    unbinder.nextPageView = nextPage;
    nextPage.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    View drag = (View) finder.findRequiredView(source, R.id.iv_drag, "field 'mDrag' and method 'onClick'");
    // The found view is stored untyped for listener removal, while the field gets the ImageView
    // cast.
    target.mDrag = (ImageView) finder.castView(drag, R.id.iv_drag, "field 'mDrag'");
    unbinder.dragView = drag;
    drag.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so a subclass of this binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MyReadedActivity> implements Unbinder {
    private T target;

    View dragView;

    View nextPageView;

    View lastPageView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target makes any later unbind call fail the guard above.
      target = null;
    }

    protected void unbind(T target) {
      target.mTitleBar = null;

      target.mFrameView = null;

      target.mPager = null;

      target.mListView = null;

      target.mContainer = null;

      target.mCalendarInfo = null;

      // Listeners are removed through the views stored at bind time, just before the matching
      // target fields are nulled.
      lastPageView.setOnClickListener(null);
      target.mLastPage = null;

      nextPageView.setOnClickListener(null);
      target.mNextPage = null;

      dragView.setOnClickListener(null);
      target.mDrag = null;

    }
  }
}
