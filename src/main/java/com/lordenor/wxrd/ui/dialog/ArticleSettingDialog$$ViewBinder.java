/*
 * Binds ArticleSettingDialog's font-size option group and brightness slider into its fields, and
 * sends debounced clicks on the close view to its dismiss(View) method. InnerUnbinder keeps the
 * close view so that unbinding can remove that listener.
 */
package com.lordenor.wxrd.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

public class ArticleSettingDialog$$ViewBinder<T extends com.lordenor.wxrd.ui.dialog.ArticleSettingDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.fontSizeOption = finder.castView(finder.findRequiredView(source, R.id.og_font_size,
        "field 'fontSizeOption'"), R.id.og_font_size, "field 'fontSizeOption'");
    target.mSlider = finder.castView(finder.findRequiredView(source, R.id.seekbar_textfontpop,
        "field 'mSlider'"), R.id.seekbar_textfontpop, "field 'mSlider'");
    (unbinder.dismissView = finder.findRequiredView(source, R.id.tv_setting_dismiss, "method 'dismiss'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.dismiss(clicked);
          }
        });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.lordenor.wxrd.ui.dialog.ArticleSettingDialog> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, which is why the dialog nulls its unbinder right after calling it.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.fontSizeOption = null;
      target.mSlider = null;
      dismissView.setOnClickListener(null);
    }

    View dismissView;
  }
}
