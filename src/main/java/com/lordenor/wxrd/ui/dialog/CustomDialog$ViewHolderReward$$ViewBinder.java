/*
 * Butter Knife binder for the tip dialog's view holder. bind looks up the six views in the source
 * by id and casts each one into the matching field. The InnerUnbinder it returns later sets those
 * same fields back to null.
 */
package com.lordenor.wxrd.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

/**
 * Binds each ViewHolderReward field of the tip dialog as a required view.
 */
public class CustomDialog$ViewHolderReward$$ViewBinder<T extends CustomDialog.ViewHolderReward> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = new InnerUnbinder<>(target);
    // findRequiredView fails the whole bind if the id is missing from the source. castView then
    // fails if the view is not the field's type. Each string names the field that error messages
    // will report.
    target.ciUserCover = finder.castView(finder.findRequiredView(source, R.id.ci_user_cover, "field 'ciUserCover'"), R.id.ci_user_cover, "field 'ciUserCover'");
    target.tvUserName = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'"), R.id.tv_user_name, "field 'tvUserName'");
    target.fgScores = finder.castView(finder.findRequiredView(source, R.id.fg_scores, "field 'fgScores'"), R.id.fg_scores, "field 'fgScores'");
    target.tvSure = finder.castView(finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'"), R.id.tv_sure, "field 'tvSure'");
    target.ivClose = finder.castView(finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'"), R.id.iv_close, "field 'ivClose'");
    target.llMainLayout = finder.castView(finder.findRequiredView(source, R.id.ll_main_layout, "field 'llMainLayout'"), R.id.ll_main_layout, "field 'llMainLayout'");
    // The caller must keep this unbinder and call unbind once when the views go away, so the
    // holder no longer refers to them.
    return unbinder;
  }

  /**
   * Holds the target only until unbind, so the unbinder itself does not keep the holder alive
   * afterwards.
   */
  protected static class InnerUnbinder<T extends CustomDialog.ViewHolderReward> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of silently doing nothing, because target is cleared
      // at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.ciUserCover = null;
      target.tvUserName = null;
      target.fgScores = null;
      target.tvSure = null;
      target.ivClose = null;
      target.llMainLayout = null;
      target = null;
    }
  }
}
