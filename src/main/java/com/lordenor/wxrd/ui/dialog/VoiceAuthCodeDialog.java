/*
 * A dialog about sending a code to a phone that runs a callback when its call view is tapped.
 * onCreate sets the layout, binds the views, sizes the window and fills the description text. show
 * and dismiss both route through RunnableUtils.runSafely, and a tap requests dismissal before it
 * runs the callback.
 */
package com.lordenor.wxrd.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.callerio.news.model.ConfigExplainModel;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.util.RunnableUtils;
import com.lordenor.wxrd.util.TextFontUtils;

import rx.functions.Action0;

/**
 * 发送验证码到指定手机弹框
 */

public class VoiceAuthCodeDialog extends Dialog {

    private Activity activity;
    private Action0 callback;
    @BindView(R.id.call)
    View call;
    @BindView(R.id.voice_call_code)
    TextView voice_call_code;

    public VoiceAuthCodeDialog(Activity context, Action0 value) {
        super(context, R.style.dialog_Theme);
        this.activity = context;
        this.callback = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_vioce_auth_code);
        ButterKnife.bind(this);
        // The width is 80% of the screen, so a 1080-pixel-wide display gives 864 pixels.
        int width = (int) (App.getAppResource().getDisplayMetrics().widthPixels * 0.8);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-empty send_sms_desc from the config is rendered as HTML. Otherwise the layout's
        // own text is kept and only its "12590" substring is colored blue.
        if (!TextUtils.isEmpty(ConfigExplainModel.get().send_sms_desc)) {
            voice_call_code.setText(Html.fromHtml(ConfigExplainModel.get().send_sms_desc));
        } else {
            TextFontUtils.applyForegroundColor(voice_call_code, App.getResourcesColor(R.color.blue), "12590");
        }

        call.setOnClickListener(v -> onCallClicked(v));

    }


    final void onCallClicked(View v) {
        // The dialog is dismissed first; the callback may be null, and then the tap only closes
        // the dialog.
        dismiss();
        if (callback != null) callback.call();
    }

    /**
     * Calls Dialog.show directly, bypassing the show override below, so the lambda there does not
     * recurse.
     */
    void showSuper() {
        super.show();
    }

    public void show() {
        RunnableUtils.runSafely(() -> {
            showSuper();
        });
    }

    /**
     * Calls Dialog.dismiss directly, so the dismiss override below can wrap it without recursing.
     */
    void dismissSuper() {
        super.dismiss();
    }

    public void dismiss() {
        RunnableUtils.runSafely(() -> {
            dismissSuper();
        });
    }


}
