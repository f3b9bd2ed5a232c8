/*
 * Binds the four address EditTexts of an AddAddressFragment and wires the tv_ok view so a click
 * calls target.submit. bind finds each required view by id, casts it into its field, and stores
 * the tv_ok view in the unbinder. InnerUnbinder.unbind later nulls the fields and removes that
 * click listener. The target is released after the first unbind, and a second call throws.
 */
package com.lordenor.wxrd.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

public class AddAddressFragment$$ViewBinder<T extends AddAddressFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    target.mUserEditor = finder.castView(finder.findRequiredView(source, R.id.et_user, "field 'mUserEditor'"), R.id.et_user, "field 'mUserEditor'");
    target.mUserPhone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'mUserPhone'"), R.id.et_phone, "field 'mUserPhone'");
    target.mUserArea = finder.castView(finder.findRequiredView(source, R.id.et_area, "field 'mUserArea'"), R.id.et_area, "field 'mUserArea'");
    target.mUserAddress = finder.castView(finder.findRequiredView(source, R.id.et_address, "field 'mUserAddress'"), R.id.et_address, "field 'mUserAddress'");
    // The view is kept on the unbinder because the listener captures target. unbind must reach
    // this view again to detach the listener.
    unbinder.view = finder.findRequiredView(source, R.id.tv_ok, "method 'submit'");
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks, which keeps a fast
    // double tap from submitting twice.
    unbinder.view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AddAddressFragment> implements Unbinder {
    private T target;

    View view;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first call, so a repeated unbind fails here instead of
      // touching the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mUserEditor = null;
      target.mUserPhone = null;
      target.mUserArea = null;
      target.mUserAddress = null;

      view.setOnClickListener(null);
    }
  }
}
