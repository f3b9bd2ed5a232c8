/*
 * Progress dialog whose message can be changed while it is open. The message is held in a field
 * and written to tv_message in onCreate. updateMessage changes the field and also the on-screen
 * text once that view exists. show and dismiss pass the real calls to RunUtils.runSafely.
 */
package com.lordenor.wxrd.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.util.RunUtils;

public class MyProgressDialog extends AlertDialog {

    private String message;
    private TextView messageView;

    public MyProgressDialog(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor applies the custom dialog style; the String constructors use the
     * default theme.
     */
    public MyProgressDialog(Context context, @StringRes int message) {
        super(context, R.style.dialog);
        this.message = context.getString(message);
    }

    public MyProgressDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.tv_message);
        messageView.setText(message);
    }

    public void updateMessage(String message) {
        // An empty or null message is not stored, yet the view below is still set to it.
        if (!TextUtils.isEmpty(message)) {
            this.message = message;
        }
        // Before onCreate the view is null, so only the field changes and onCreate displays it
        // later.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void updateMessage(@StringRes int message) {
        this.message = getContext().getString(message);
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    final void showDialog() {
        super.show();
    }
    @Override
    public void show() {
        RunUtils.runSafely(() -> showDialog());
    }
    
    final void dismissDialog() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        RunUtils.runSafely(() -> dismissDialog());
    }
}
