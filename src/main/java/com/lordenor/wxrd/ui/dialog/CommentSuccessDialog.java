/*
 * Shows the dialog that follows a posted comment, built from a CommentPopupBean stored through
 * SPK. When that bean exists, one BothTextView row is inflated per contents entry with its name
 * and reward, the title goes into tv_des, and tv_to_task dismisses the dialog and opens the bean's
 * url. The message passed to the constructor, if not empty, replaces the score text. show and
 * dismiss catch exceptions so that a failing window call does not propagate.
 */
package com.lordenor.wxrd.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callerio.news.model.CommentPopupBean;
import cn.callerio.news.model.ContentsBean;
import cn.callerio.news.utils.ListUtils;
import cn.callerio.news.utils.SPK;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.annotation.ViewClick;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.ui.MyFragment;
import com.lordenor.wxrd.widget.BothTextView;

import java.util.List;

@ViewClick(ids = {R.id.tv_cancel, R.id.tv_to_task})
public class CommentSuccessDialog extends Dialog implements View.OnClickListener {


    private FragmentActivity activity;
    private String message;
    private TextView scoreText;

    // This constructor leaves activity and message null, so the score text keeps whatever the
    // layout defines.
    public CommentSuccessDialog(Context context, boolean cancelable,
                                DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CommentSuccessDialog(FragmentActivity mContext, String message) {
        super(mContext, R.style.dialog_Theme);
        this.activity = mContext;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which is why it precedes it here.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.comment_success_dialog);
        ViewHelper.init(this);
        LinearLayout ll_container = (LinearLayout) findViewById(R.id.ll_container);
        CommentPopupBean initCommentPopup = SPK.getInitCommentPopup();
        if (initCommentPopup != null) {
            List<ContentsBean> contents = initCommentPopup.contents;
            if (!ListUtils.isEmpty(contents)) {
                for (int i = 0; i < contents.size(); i++) {
                    ContentsBean contentsBean = contents.get(i);
                    // Inflating with a null parent means layout_ attributes on the item's root are
                    // not applied when the row is added to the container.
                    BothTextView textview = (BothTextView) getLayoutInflater().inflate(R.layout.comment_success_item, null);
                    textview.setText(contentsBean.name);
                    textview.setRightText(contentsBean.reward);
                    ll_container.addView(textview);
                }
            }
            TextView tv_des = (TextView) findViewById(R.id.tv_des);
            View tv_to_task = findViewById(R.id.tv_to_task);
            // setOnClickListener replaces any earlier listener on this view, so taps reach
            // openTask; the tv_to_task case in onClick does nothing.
            tv_to_task.setOnClickListener(v -> {
                openTask(initCommentPopup, v);
            });
            tv_des.setText(initCommentPopup.title);
        }
        // Looked up whether or not a stored popup exists, so the message is shown in both cases.
        scoreText = (TextView) findViewById(R.id.textview_comment_score);
        if (!TextUtils.isEmpty(message)) {
            scoreText.setText(message);
        }
    }

    /**
     * 跳任务
     */
    final void openTask(CommentPopupBean initCommentPopup, View view) {
        // The dialog is dismissed before the page at the popup's url is opened from the stored
        // activity.
        dismiss();
        MyFragment.openWebPage(activity, "", initCommentPopup.url);
    }

    @Override
    public void dismiss() {
        // Exceptions from closing are silently dropped, while show prints them.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_cancel:
            dismiss();
            break;
        case R.id.tv_to_task:
            break;
        }

    }

}
