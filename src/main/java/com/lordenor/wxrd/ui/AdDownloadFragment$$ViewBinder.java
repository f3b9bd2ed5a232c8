/*
 * Binds the eight views of the ad download layout into an AdDownloadFragment's fields and returns
 * an unbinder that clears them again. bind looks up each id in the source with findRequiredView,
 * casts the view to the field's type and assigns it. createUnbinder is a protected hook, so a
 * subclass can return its own InnerUnbinder. The unbinder holds the target only until its first
 * unbind call, which nulls every bound field and then drops the target.
 */
package com.lordenor.wxrd.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

public class AdDownloadFragment$$ViewBinder<T extends AdDownloadFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    // The description string goes to both findRequiredView and castView, so a missing id or a view
    // of the wrong type fails with a message that names the field.
    target.ivBig = finder.castView(finder.findRequiredView(source, R.id.iv_big, "field 'ivBig'"), R.id.iv_big, "field 'ivBig'");
    target.ivSmallLogo = finder.castView(finder.findRequiredView(source, R.id.iv_small_logo, "field 'ivSmallLogo'"), R.id.iv_small_logo, "field 'ivSmallLogo'");
    target.dlDownload = finder.castView(finder.findRequiredView(source, R.id.dl_download, "field 'dlDownload'"), R.id.dl_download, "field 'dlDownload'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvDes = finder.castView(finder.findRequiredView(source, R.id.tv_des, "field 'tvDes'"), R.id.tv_des, "field 'tvDes'");
    target.tvSure = finder.castView(finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'"), R.id.tv_sure, "field 'tvSure'");
    target.tvPrompt = finder.castView(finder.findRequiredView(source, R.id.tv_prompt, "field 'tvPrompt'"), R.id.tv_prompt, "field 'tvPrompt'");
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AdDownloadFragment> implements Unbinder {
    /**
     * Set to null after the first unbind; the null is how a repeated call is detected.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ivBig = null;
      target.ivSmallLogo = null;
      target.dlDownload = null;
      target.tvName = null;
      target.tvDes = null;
      target.tvSure = null;
      target.tvPrompt = null;
      target.progressBar = null;
    }
  }
}
