/*
 * Download listener that mirrors one app download in a ProgressDialog. The constructor builds the
 * dialog with the fragment's createDownloadDialog and hands it a Runnable that cancels this app's
 * download. onStart and onProgress show the dialog, onProgress also updates the bar and the size
 * text, and onFinish dismisses it.
 */
package com.lordenor.wxrd.ui;

import android.app.ProgressDialog;

import com.lordenor.wxrd.bean.SpreadApp;
import com.lordenor.wxrd.download.DownManager;
import com.lordenor.wxrd.network.download.OkDownloadEnqueueListenerAdapter;
import com.lordenor.wxrd.util.FileUtils;

class WebViewFragment$3 extends OkDownloadEnqueueListenerAdapter {
    ProgressDialog progressDialog;
    final /* synthetic */ SpreadApp val$app;
    final /* synthetic */ WebViewFragment this$0;

    WebViewFragment$3(WebViewFragment this$0, SpreadApp app) {
        this.this$0 = this$0;
        this.val$app = app;
        this.progressDialog = this$0.createDownloadDialog(WebViewFragment$3$$Lambda$1.lambdaFactory$(this, app));
    }

    @Override
    public void onProgress(int progress, long current, long total) {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        // incrementProgressBy takes a difference, not a target, so the gap to the reported value
        // is added: with the bar at 25 and progress 40 it adds 15, and a lower report moves the
        // bar back.
        this.progressDialog.incrementProgressBy(progress - this.progressDialog.getProgress());
        this.progressDialog.setProgressNumberFormat(FileUtils.formatSize(current) + "/" + FileUtils.formatSize(total));
    }

    @Override
    public void onFinish() {
        this.progressDialog.dismiss();
    }

    private void downloadApp(SpreadApp app) {
        DownManager.cancelDownload(this.this$0.getContext(), app);
    }

    @Override
    public void onStart(int id) {
        this.progressDialog.show();
    }

    // Called from WebViewFragment$3$$Lambda$1 to reach the private method.
    static void access$3000(WebViewFragment$3 listener, SpreadApp app) {
        listener.downloadApp(app);
    }
}
