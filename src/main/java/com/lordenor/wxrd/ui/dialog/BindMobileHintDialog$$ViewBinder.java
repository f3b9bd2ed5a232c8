/*
 * Wires BindMobileHintDialog's two buttons to its handlers with debounced click listeners; no
 * fields are bound. The returned InnerUnbinder keeps both views so that unbinding can remove their
 * listeners.
 */
package com.lordenor.wxrd.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

public class BindMobileHintDialog$$ViewBinder<T extends com.lordenor.wxrd.ui.dialog.BindMobileHintDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    (unbinder.noNeedView = finder.findRequiredView(source, R.id.no_need, "method 'onNotLogoutClicked'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onNotLogoutClicked();
          }
        });
    (unbinder.toBindView = finder.findRequiredView(source, R.id.to_bind, "method 'onLogoutClicked'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onLogoutClicked();
          }
        });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.lordenor.wxrd.ui.dialog.BindMobileHintDialog> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a repeated call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Only the listeners are cleared here, because there are no dialog fields to null.
      noNeedView.setOnClickListener(null);
      toBindView.setOnClickListener(null);
    }

    View noNeedView;
    View toBindView;
  }
}
