/*
 * Binds the views of a ShowWebImageFragment from a source through a Finder. bind looks up each
 * required view by id, casts it where the field has a narrower type, stores it on the target and
 * routes clicks on the save view to saveImage. It then returns an InnerUnbinder that holds the
 * target. unbind nulls those fields and detaches the click listener, and it can run only once per
 * bind, because a second call throws.
 */
package com.lordenor.wxrd.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.widget.CustomViewPager;

public class ShowWebImageFragment$$ViewBinder<T extends ShowWebImageFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    target.pager = (CustomViewPager) finder.castView(finder.findRequiredView(source, R.id.vp_pager, "field 'pager'"), R.id.vp_pager, "field 'pager'");
    target.textView = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_count, "field 'textView'"), R.id.tv_count, "field 'textView'");
    view = finder.findRequiredView(source, R.id.tv_down, "field 'mSave' and method 'saveImage'");
    target.mSave = view;
    // The view is kept on the unbinder so that unbind can detach the click listener from this
    // exact view.
    unbinder.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ((ShowWebImageFragment) target).saveImage(v);
      }
    });
    target.back = finder.findRequiredView(source, R.id.iv_back, "field 'back'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ShowWebImageFragment> implements Unbinder {
    // view that received the save click listener, cleared on unbind
    View saveView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared; target is set to null only after
      // the per-field unbind has run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbind(target);

      this.target = null;
    }

    protected void unbind(T target) {
      target.pager = null;
      target.textView = null;
      saveView.setOnClickListener(null);
      target.mSave = null;
      target.back = null;
    }
  }
}
