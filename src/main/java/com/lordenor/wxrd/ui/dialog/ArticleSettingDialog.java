/*
 * A bottom-anchored reading-settings dialog that pairs a font-size option group, reported to the
 * caller's OnCheckListener, with a slider that sets screen brightness between 50 and 255. The last
 * brightness applied is remembered and set again on dismiss. Dismissing also releases the view
 * bindings, and onStart binds them again if the dialog is shown after that.
 */
package com.lordenor.wxrd.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.callerio.news.helper.FontHelper;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.listener.OnCheckListener;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.widget.MusicProgressBar;
import com.lordenor.wxrd.widget.OptionGroup;
import com.woodys.core.control.util.BrightnessSettingUtils;

import rx.functions.Action1;

public class ArticleSettingDialog extends Dialog {

  @BindView(R.id.og_font_size)
  OptionGroup fontSizeOption;
  @BindView(R.id.seekbar_textfontpop)
  MusicProgressBar mSlider;

  private int previousBrightness = -1;

  private Activity activity;
  private OnCheckListener checkListener;
  private Action1<Boolean> resultCallback;
  private Unbinder unbinder;

  public ArticleSettingDialog(Context context, OnCheckListener checkListener, Action1<Boolean> resultCallback) {
    super(context, R.style.dialog_Theme);
    // The context must be an Activity; any other Context makes this cast throw ClassCastException.
    activity = (Activity) context;
    this.checkListener = checkListener;
    this.resultCallback = resultCallback;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.snack_textfont);
    unbinder = ButterKnife.bind(this);
    Window window;
    if ((window = getWindow()) != null) {
      // A fully transparent background lets the layout's own shape show at the screen's bottom
      // edge.
      window.setBackgroundDrawable(new ColorDrawable(0x00000000));
      WindowManager.LayoutParams attributes = window.getAttributes();
      attributes.gravity = Gravity.BOTTOM;
      attributes.width = (int) App.sWidth;
      window.setAttributes(attributes);
    }
    // A max of 205 is the width of the 50..255 range, so progress maps onto brightness without
    // scaling loss at the ends.
    mSlider.setMax(205);
    fontSizeOption.setOnCheckListener(checkListener);
    fontSizeOption.setCheck(FontHelper.getSafeFontSize());
    // the slider covers brightness values 50..255
    mSlider.setOnProgressChangeListener((bar, max, progress) -> {
      final float percent = 1f * progress / max;
      // Example: progress 0 gives 50, and progress 205 gives percent 1.0 and so 205 + 50 = 255.
      final int value = (int) (205 * percent) + 50;
      try {
        BrightnessSettingUtils.setBrightness(activity, value);
        // This is recorded only after the brightness was set without an exception, so it stays -1
        // until the slider changes brightness at least once.
        previousBrightness = value;
      } catch (Exception e) {
        e.printStackTrace();
      }
    });
    final int brightness = BrightnessSettingUtils.getBrightness(activity);
    // Current brightness is turned back into progress by removing the 50 offset, e.g. brightness
    // 150 gives progress 100.
    mSlider.setProgress(brightness - 50);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // dismiss nulls unbinder, so re-showing the same dialog binds the views again before they are
    // used.
    if (unbinder == null) {
      unbinder = ButterKnife.bind(this);
    }
  }

  final void showDirectly() {
    super.show();
  }

  @Override
  public void show() {
    // Showing goes through RunUtils.runSafely, which calls showDirectly to reach Dialog.show.
    RunUtils.runSafely(() -> showDirectly());
  }

  @Override
  public void dismiss() {
    // Steps run in order: close the window, release the bindings once, then apply the remembered
    // brightness if the slider ever set one.
    super.dismiss();
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
    if (-1 != previousBrightness) {
      BrightnessSettingUtils.setBrightness(getContext(), previousBrightness);
    }
  }

  final void dismissDirectly() {
    dismiss();
  }

  @OnClick(R.id.tv_setting_dismiss)
  public void dismiss(View v) {
    RunUtils.runSafely(() -> dismissDirectly());
  }
}
