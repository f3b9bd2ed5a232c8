/*
 * Copies text to the clipboard through the legacy android.text.ClipboardManager obtained from the
 * app context and shows a toast, or opens an SMS composer with prefilled text. copyText(String) is
 * copyText with the toast turned on.
 */
package com.lordenor.wxrd.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;

public class CopyUtils {
    /**
     * 文本复制
     *
     * @param text
     * @param msg
     */
    public static void copyTextWithToast(String text, String msg) {
        // Null or empty text copies nothing, but copyTextWithToast always shows a toast: the given
        // msg, the default copy message, or the empty-copy message.
        if (!TextUtils.isEmpty(text)) {
            Context context = App.getAppContext();
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(msg);
            } else {
                ToastUtils.showToast(context.getString(R.string.copy_message_info));
            }
        } else {
            ToastUtils.showStringResToast(R.string.info_copy_empty);
        }
    }

    public static void copyText(String text) {
        copyText(text, true);
    }

    /**
     * 文本复制
     *
     * @param text
     */
    public static void copyText(String text, boolean toast) {
        if (!TextUtils.isEmpty(text)) {

            Context context = App.getAppContext();
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
            if (toast) {
                ToastUtils.showToast(context.getString(R.string.copy_message_info));
            }

        } else {
            // Unlike copyTextWithToast, empty text uses R.string.info_empty, and with toast false
            // nothing is shown at all.
            if (toast) {

                ToastUtils.showStringResToast(R.string.info_empty);
            }
        }
    }

    /**
     * 发短信
     *
     * @param context
     * @param msg
     */
    public static void sendSms(Activity context, String msg) {
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", msg);
        // Intent.setType clears the smsto: data set by the constructor, so the first try matches
        // on the MIME type alone.
        intent.setType("vnd.android-dir/mms-sms");
        // With no matching activity startActivity throws; retry with the smsto: data instead of the type.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(smsToUri);
            try {
                // If this attempt also finds no activity, the failure is swallowed and nothing
                // opens.
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }

    }

}
