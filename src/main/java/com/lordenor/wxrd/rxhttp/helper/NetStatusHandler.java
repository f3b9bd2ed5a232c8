package com.lordenor.wxrd.rxhttp.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.rxhttp.HttpException;

import java.lang.ref.WeakReference;

/**
 * Shows the progress and the failure of an RxNet request in the activity it was started from.
 * Works on the main looper; a mode of 0 (ProgressMode.NONE) or no activity shows nothing.
 */
public class NetStatusHandler extends Handler {
    private WeakReference<Activity> activityRef;
    private int progressMode;
    private ProgressDialog progressDialog;

    public NetStatusHandler() {
        super(Looper.getMainLooper());
    }

    public void loadViews(Activity activity, int progressMode) {
        this.activityRef = activity == null ? null : new WeakReference<>(activity);
        this.progressMode = progressMode;
    }

    private Activity getActivity() {
        Activity activity = activityRef == null ? null : activityRef.get();
        return activity == null || activity.isFinishing() || progressMode <= 0 ? null : activity;
    }

    void showProgress() {
        post(() -> {
            Activity activity = getActivity();
            if (activity != null && progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setCancelable(true);
                progressDialog.show();
            }
        });
    }

    void hideProgress() {
        post(() -> {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        });
    }

    /**
     * A failure of a first load offers to repeat it; a refresh only hides the progress.
     */
    void showError(HttpException ex, boolean isRefresh, Runnable retry) {
        hideProgress();
        if (isRefresh) {
            return;
        }
        post(() -> {
            Activity activity = getActivity();
            if (activity != null) {
                new AlertDialog.Builder(activity).setTitle(R.string.app_alert)
                        .setMessage(ex.code == -1 || ex.message == null ? activity.getString(R.string.network_error) : ex.message)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, (dialog, which) -> retry.run())
                        .show();
            }
        });
    }
}
