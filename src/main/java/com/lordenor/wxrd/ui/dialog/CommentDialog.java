/*
 * Shows a bottom-anchored dialog for writing a comment and hands validated text to a
 * CommentListener. ViewHelper.init binds the annotated views in onCreate, and an Rx text stream
 * keeps the character counter and the enabled state of the submit button in step with the editor.
 * A tap on OK runs several text checks, then disables the button, shows the progress bar and calls
 * the listener. The instance registers on the event bus in its constructor and unregisters in
 * dismissDialog, and ButtonStateEvent can toggle the submit button in between. setHint only takes
 * effect if called before the dialog is first shown, because onCreate reads it.
 */
package com.lordenor.wxrd.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.squareup.otto.Subscribe;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.ViewClick;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.event.ButtonStateEvent;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.ui.CustomEditText;
import com.lordenor.wxrd.util.InputMethodUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.StringUtils;
import com.lordenor.wxrd.util.ToastUtils;

import rx.android.widget.WidgetObservable;

@ViewClick(ids = R.id.tv_cancel)
public class CommentDialog extends Dialog implements View.OnClickListener {

    @ID(id = R.id.et_editor)
    private CustomEditText editText;

    @ID(id = R.id.tv_text_count)
    private TextView countText;

    @ID(click = true, id = R.id.tv_ok)
    private View submitButton;

    @ID(id = R.id.pb_comment_progress)
    private ProgressBar progressBar;

    /**
     * Only colors the counter red when the length equals exactly 140; nothing in this class caps
     * the input at that length.
     */
    private static final int MAX_LENGTH = 140;

    private CommentListener listener;

    private String hint;

    public interface CommentListener {
        void onCommentSubmit(CommentDialog dialog, ProgressBar progress, String text);
    }

    /**
     * Registering here, rather than in onCreate, means the dialog receives bus events before it is
     * shown and stays registered until dismissDialog runs.
     */
    public CommentDialog(Activity mContext, CommentListener commentListener) {
        super(mContext, R.style.dialog_Theme);
        this.listener = commentListener;
        BusProvider.register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);
        ViewHelper.init(this);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        LayoutParams p = window.getAttributes();
        // App.sWidth is truncated to int when it is stored on the window attributes.
        p.width = (int) App.sWidth;
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        // Hides the keyboard 100 ms after creation, once the editor has been posted to its view
        // queue.
        editText.postDelayed(() -> {
            hideInputMethod();
        }, 100);
        // Lets the custom editor close the whole dialog through the overridden dismiss, so bus
        // unregistration still happens.
        editText.setHideDialog(this::dismiss);
        // Each change reads the editor's current length rather than the emitted event and feeds it
        // to updateTextCount; errors are only logged.
        rx.android.widget.WidgetObservable.text(editText)
                .map(t -> editText.getText().length())
                .subscribe(this::updateTextCount, CommentDialog::onError);
    }

    final void hideInputMethod() {
        InputMethodUtils.hideInputMethod(getContext());
    }

    /**
     * Example: count 0 clears the label and disables submit, 139 shows the normal color, and 140
     * turns the label red.
     */
    private void updateTextCount(Integer count) {
        if (count == 0) {
            countText.setText(null);
        } else {
            countText.setText(App.getStr(R.string.text_count_value, count));
            countText.setTextColor(MAX_LENGTH == count ? Color.RED : App.getResourcesColor(R.color.text_content_color));
        }
        submitButton.setEnabled(count != 0);
    }

    private static void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void dismiss() {
        // Routing through dismissDialog unregisters from the bus before the window closes.
        RunUtils.runSafely(CommentDialog.this::dismissDialog);
    }

    final void dismissDialog() {
        BusProvider.unregister(this);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_cancel:
            dismiss();
            break;
        // Checks run in order and the first failure shows its toast: no Chinese text, then empty
        // or a trimmed length of 3 or less (so 3 characters fail and 4 pass), then fewer than 2
        // Chinese characters. A null listener skips all of them.
        case R.id.tv_ok:
            if (null != listener) {
                Editable text = editText.getText();
                if (StringUtils.hasNoChinese(text.toString())) {
                    ToastUtils.showStringResToast(R.string.comment_lack_chinese_tip);
                } else if (TextUtils.isEmpty(text) || 3 >= text.toString().trim().length()) {
                    ToastUtils.showStringResToast(R.string.comment_lack_content_tip);
                } else {
                    if (StringUtils.getChineseCount(text.toString()) < 2) {
                        ToastUtils.showStringResToast(R.string.comment_length_chinese_tip);
                    } else {
                        // The button stays disabled after submitting until something re-enables
                        // it, such as a type 1 ButtonStateEvent.
                        v.setEnabled(false);
                        progressBar.setVisibility(View.VISIBLE);
                        listener.onCommentSubmit(this, progressBar, StringUtils.filterText(text.toString()));
                    }
                }

            }
            break;
        }
    }


    final void showDialog() {
        super.show();
    }

    @Override
    public void show() {
        RunUtils.runSafely(CommentDialog.this::showDialog);

    }

    @Subscribe
    public void onButtonStateEvent(final ButtonStateEvent event) {
        if (null == event) {
            return;
        }
        // type 1 is the comment submit button
        if (1 == event.type && null != submitButton) {
            submitButton.setEnabled(event.enabled);
        }
    }


    /**
     * Returns this so it can be chained after the constructor.
     */
    public CommentDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }
}
