/*
 * Connects a MySubscribeTabActivity to its layout: bindViews looks up five views by resource id in
 * the given source, casts each one to its field's type and stores it on the target. It then
 * returns an InnerUnbinder that later clears those same five fields, and bind simply delegates to
 * bindViews.
 */
package com.lordenor.wxrd.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.widget.PagerStrip;

public class MySubscribeTabActivity$$ViewBinder<T extends MySubscribeTabActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, so a layout without one of these ids fails here, and the quoted
    // field name is what the resulting error reports.
    view = finder.findRequiredView(source, R.id.ps_strip, "field 'mPagerStrip'");
    target.mPagerStrip = finder.castView(view, R.id.ps_strip, "field 'mPagerStrip'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.vp_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.iv_add_subscribe, "field 'iv_add_subscribe'");
    target.iv_add_subscribe = finder.castView(view, R.id.iv_add_subscribe, "field 'iv_add_subscribe'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MySubscribeTabActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is set to null after the first unbind, so a second call throws instead of
      // silently clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Must clear exactly the fields bindViews assigns, or a view added there stays referenced
     * after unbind.
     */
    protected void releaseViews(T target) {
      target.mPagerStrip = null;
      target.progressBar = null;
      target.mViewPager = null;
      target.iv_back = null;
      target.iv_add_subscribe = null;
    }
  }
}
