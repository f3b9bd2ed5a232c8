/*
 * Binds AppInstallDialog's cover, name, description, reward-info and install views into its fields
 * and routes debounced clicks on the install view to startDownloadListener. The returned
 * InnerUnbinder keeps a reference to the install view, so unbinding can detach its click listener
 * and then null every bound field.
 */
package com.lordenor.wxrd.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

public class AppInstallDialog$$ViewBinder<T extends com.lordenor.wxrd.ui.dialog.AppInstallDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is absent from the inflated layout. castView converts the
    // view to the field's declared type, and the quoted description names the field in any error.
    target.mCover = finder.castView(finder.findRequiredView(source, R.id.iv_app_cover,
        "field 'mCover'"), R.id.iv_app_cover, "field 'mCover'");
    target.mAppName = finder.castView(finder.findRequiredView(source, R.id.tv_app_name,
        "field 'mAppName'"), R.id.tv_app_name, "field 'mAppName'");
    target.mDesc = finder.castView(finder.findRequiredView(source, R.id.tv_app_desc, "field 'mDesc'"),
        R.id.tv_app_desc, "field 'mDesc'");
    target.mColdInfo = finder.castView(finder.findRequiredView(source, R.id.tv_get_info,
        "field 'mColdInfo'"), R.id.tv_get_info, "field 'mColdInfo'");
    View view = finder.findRequiredView(source, R.id.tv_install_app,
        "field 'mInstall' and method 'startDownloadListener'");
    target.mInstall = finder.castView(view, R.id.tv_install_app, "field 'mInstall'");
    // The view is stored on the unbinder because unbind nulls target.mInstall but must still clear
    // this listener.
    unbinder.installView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startDownloadListener(clicked);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.lordenor.wxrd.ui.dialog.AppInstallDialog> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Each unbinder works once: the first call nulls target, so a second call throws instead of
      // touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mCover = null;
      target.mAppName = null;
      target.mDesc = null;
      target.mColdInfo = null;
      // The listener is detached through installView, since the target's own field is nulled on
      // the next line.
      installView.setOnClickListener(null);
      target.mInstall = null;
    }

    View installView;
  }
}
