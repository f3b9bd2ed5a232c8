/*
 * Connects the font-settings screen's eleven views to its fields through the butterknife Finder,
 * each as a required view cast to its field's type. Creating the unbinder and clearing the fields
 * are protected steps, createUnbinder and unbind(T), so a subclass can add its own bindings and
 * clearing around them. The public unbind guards against a second call, clears the fields and then
 * drops its reference to the target.
 */
package com.lordenor.wxrd.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

public class SettingFontFragment$$ViewBinder<T extends SettingFontFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder comes from an overridable hook, so a subclass binder can return its own
    // InnerUnbinder subclass.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    // Every lookup is required: a missing id or a view of the wrong type fails the bind with the
    // named field in the message.
    target.container = finder.castView(finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
    target.ogFontSize = finder.castView(finder.findRequiredView(source, R.id.og_font_size, "field 'ogFontSize'"), R.id.og_font_size, "field 'ogFontSize'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.ImageView02 = finder.castView(finder.findRequiredView(source, R.id.ImageView02, "field 'ImageView02'"), R.id.ImageView02, "field 'ImageView02'");
    target.tvPrompt = finder.castView(finder.findRequiredView(source, R.id.tv_prompt, "field 'tvPrompt'"), R.id.tv_prompt, "field 'tvPrompt'");
    target.ImageView03 = finder.castView(finder.findRequiredView(source, R.id.ImageView03, "field 'ImageView03'"), R.id.ImageView03, "field 'ImageView03'");
    target.llLight = finder.castView(finder.findRequiredView(source, R.id.ll_light, "field 'llLight'"), R.id.ll_light, "field 'llLight'");
    target.tvContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    target.tvSettingDismiss = finder.castView(finder.findRequiredView(source, R.id.tv_setting_dismiss, "field 'tvSettingDismiss'"), R.id.tv_setting_dismiss, "field 'tvSettingDismiss'");
    target.imageviewTextfontpopZitidaxiao = finder.castView(finder.findRequiredView(source, R.id.imageview_textfontpop_zitidaxiao, "field 'imageviewTextfontpopZitidaxiao'"), R.id.imageview_textfontpop_zitidaxiao, "field 'imageviewTextfontpopZitidaxiao'");
    target.seekbarTextfontpop = finder.castView(finder.findRequiredView(source, R.id.seekbar_textfontpop, "field 'seekbarTextfontpop'"), R.id.seekbar_textfontpop, "field 'seekbarTextfontpop'");
    return unbinder;
  }

  /**
   * Default hook: a plain unbinder around the same target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SettingFontFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind a second time throws, because the target was cleared the first time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are nulled before the reference is dropped, since the protected step needs the
      // target.
      unbind(target);
      target = null;
    }

    /**
     * Must null the same eleven fields that bind sets; an override that skips calling super leaves
     * these views attached.
     */
    protected void unbind(T target) {
      target.container = null;
      target.ogFontSize = null;
      target.tvTitle = null;
      target.ImageView02 = null;
      target.tvPrompt = null;
      target.ImageView03 = null;
      target.llLight = null;
      target.tvContent = null;
      target.tvSettingDismiss = null;
      target.imageviewTextfontpopZitidaxiao = null;
      target.seekbarTextfontpop = null;
    }
  }
}
