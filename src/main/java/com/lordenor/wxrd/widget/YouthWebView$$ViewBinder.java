/*
 * Binds four YouthWebView fields to views found by id in a source, and returns an unbinder that
 * later sets those same fields to null. bind only casts the target and hands off to bindViews,
 * which creates the unbinder first so that it holds the target.
 */
package com.lordenor.wxrd.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

@SuppressWarnings("all")
public class YouthWebView$$ViewBinder<T extends com.lordenor.wxrd.widget.YouthWebView> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindViews(finder, (T) target, source);
  }

  public Unbinder bindViews(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup is required; the quoted field name labels the lookup in error messages, and the
    // cast turns the found View into the field's type.
    target.llContainer = finder.castView(finder.<View>findRequiredView(source, R.id.ll_container, "field 'llContainer'"), R.id.ll_container, "field 'llContainer'");
    target.webViewLaytou = finder.castView(finder.<View>findRequiredView(source, R.id.webview_layout, "field 'webViewLaytou'"), R.id.webview_layout, "field 'webViewLaytou'");
    target.pbProgress = finder.castView(finder.<View>findRequiredView(source, R.id.pb_progress, "field 'pbProgress'"), R.id.pb_progress, "field 'pbProgress'");
    target.fvFrame = finder.castView(finder.<View>findRequiredView(source, R.id.fv_frame, "field 'fvFrame'"), R.id.fv_frame, "field 'fvFrame'");
    return unbinder;
  }

  /**
   * Protected so that a subclass can return its own InnerUnbinder, for instance one that clears
   * more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.lordenor.wxrd.widget.YouthWebView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is set to null after clearing, so a second unbind call reaches this check and
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.llContainer = null;
      target.webViewLaytou = null;
      target.pbProgress = null;
      target.fvFrame = null;
    }
  }
}
