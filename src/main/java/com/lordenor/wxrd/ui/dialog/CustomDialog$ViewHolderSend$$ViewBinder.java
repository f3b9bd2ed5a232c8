/*
 * Butter Knife view binder for CustomDialog.ViewHolderSend. bind looks up each of the holder's
 * five required views in the source by id, casts each one to its field's type and assigns it. It
 * then returns an unbinder that keeps the target. Calling unbind sets those same five fields back
 * to null and drops the target.
 */
package com.lordenor.wxrd.ui.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

public class CustomDialog$ViewHolderSend$$ViewBinder<T extends CustomDialog.ViewHolderSend> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created through an overridable method, so a subclass can supply its own.
    // findRequiredView reports a missing id using the quoted field name.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.toSendMobile = finder.castView(finder.findRequiredView(source, R.id.to_send_mobile, "field 'toSendMobile'"), R.id.to_send_mobile, "field 'toSendMobile'");
    target.tvPrompt = finder.castView(finder.findRequiredView(source, R.id.tv_prompt, "field 'tvPrompt'"), R.id.tv_prompt, "field 'tvPrompt'");
    target.nodeAuthCodeEdit = finder.castView(finder.findRequiredView(source, R.id.node_auth_code_edit, "field 'nodeAuthCodeEdit'"), R.id.node_auth_code_edit, "field 'nodeAuthCodeEdit'");
    target.nodeAuthCodeTextView = finder.castView(finder.findRequiredView(source, R.id.node_auth_code_textView, "field 'nodeAuthCodeTextView'"), R.id.node_auth_code_textView, "field 'nodeAuthCodeTextView'");
    target.nextText = finder.castView(finder.findRequiredView(source, R.id.next_text, "field 'nextText'"), R.id.next_text, "field 'nextText'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CustomDialog.ViewHolderSend> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind clears target after its first run, so this guard lets each unbinder release its
      // bindings only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.toSendMobile = null;
      target.tvPrompt = null;
      target.nodeAuthCodeEdit = null;
      target.nodeAuthCodeTextView = null;
      target.nextText = null;
    }
  }
}
