/*
 * Shows promoted apps in a ListView, each with a status label that tracks install and download
 * state. bindItemView picks the label from, in order, an installed package, a finished APK file,
 * an entry in the shared DownSerivce.downInfos map, a partial temp file, and otherwise the reward
 * score. It then attaches a fresh listener to the app's DownInfo so that download callbacks update
 * that holder. Progress callbacks instead go through updateProgress, which finds the on-screen row
 * for the position in the stored ListView. Each holder's boundApp lets the callbacks skip a row
 * that has since been rebound to another app.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.bean.SpreadApp;
import com.lordenor.wxrd.download.DownInfo;
import com.lordenor.wxrd.download.DownManager;
import com.lordenor.wxrd.download.DownSerivce;
import com.lordenor.wxrd.network.download.OkDownloadEnqueueListener;
import com.lordenor.wxrd.network.download.OkDownloadError;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.PackageUtils;
import com.lordenor.wxrd.util.TextFontUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;

public class SpreadAdapter extends MyBaseAdapter<SpreadApp> {

    /**
     * Used only by updateProgress to turn an adapter position into a visible child view,
     * accounting for header views.
     */
    private ListView listView;

    public SpreadAdapter(Context context, ArrayList<SpreadApp> list, ListView listview) {
        super(context, list);
        this.listView = listview;
    }

    @Override
    public View getItemView(int eachPosition, int levelPosition, View convertView, ViewGroup parent) {
        return inflateItemWithHolder(parent, R.layout.spread_item, new ViewHolder());
    }

    @Override
    public void bindItemView(int eachPosition, int levelPosition, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        SpreadApp spreadApp = getItem(levelPosition);
        // Records which app this possibly recycled holder now shows; the download callbacks
        // compare it against the app they were created for.
        viewHolder.boundApp = spreadApp;
        ImageLoaderHelper.getInstance().displayDefaultSafely(viewHolder.coverView, spreadApp.image);
        viewHolder.titleView.setText(spreadApp.title);
        viewHolder.descView.setText(spreadApp.description);
        viewHolder.sizeView.setText(spreadApp.ad_size);
        File downloadFile = DownManager.getApkFile(spreadApp.url);

        // The order sets precedence: an installed package beats a downloaded APK, which beats an
        // active download, which beats a partial temp file.
        if (PackageUtils.isPackageInstalled(spreadApp.pkg)) {
            viewHolder.coldValueView.setSelected(true);
            viewHolder.coldValueView.setText(R.string.already_install);
        } else if (downloadFile.exists()) {
            viewHolder.coldValueView.setSelected(true);
            viewHolder.coldValueView.setText(R.string.just_install_app);
        } else if (DownSerivce.downInfos != null && DownSerivce.downInfos.get(spreadApp.id) != null) {
            DownInfo info = DownSerivce.downInfos.get(spreadApp.id);
            viewHolder.coldValueView.setSelected(false);
            viewHolder.coldValueView.setText("0%");
            // A zero total or zero progress leaves the "0%" set above and avoids dividing by zero;
            // with progress 250 and total 1000 the percent formatter shows 25%, formatted for the
            // default locale.
            if (info == null || 0 == info.total || 0 == info.progress) {
            } else {
                viewHolder.coldValueView.setText(NumberFormat.getPercentInstance().format(info.progress * 1.0f / info.total));
            }
        } else if (DownManager.getTempFile(spreadApp.url).exists()) {
            viewHolder.coldValueView.setSelected(false);
            viewHolder.coldValueView.setText(R.string.down_continue);
        } else {
            viewHolder.coldValueView.setSelected(false);
            boolean isInstall = PackageUtils.isPackageInstalled(spreadApp.pkg);
            viewHolder.coldValueView.setText(isInstall ? App.getStr(R.string.already_install) :
                    "+" + App.getStr(R.string.income_value, spreadApp.score));
            // Colors the "+score" part of the label with the red resource color.
            TextFontUtils.applyForegroundColor(viewHolder.coldValueView, App.getResourcesColor(R.color.red),
                    new Object[]{"+" + spreadApp.score});
        }
        bindDownListener(viewHolder, levelPosition, spreadApp);
    }

    private void bindDownListener(final ViewHolder viewHolder, final int levelPosition, SpreadApp spreadApp) {
        if (DownSerivce.downInfos == null) return;
        // The listener is stored on the shared DownInfo and replaced on every bind, so only the
        // most recently bound holder for this app receives callbacks.
        DownInfo downInfo = DownSerivce.downInfos.get(spreadApp.id);
        if (downInfo != null) {
                    downInfo.listener = new OkDownloadEnqueueListener() {
                        @Override
                        public void onStart(int taskId) {
                            viewHolder.coldValueView.setSelected(true);
                            // A zero total shows 0% rather than dividing by zero.
                            viewHolder.coldValueView.setText(NumberFormat.getPercentInstance().format(downInfo.total == 0 ? 0 : downInfo.progress * 1.0f / downInfo.total));
                        }

                        @Override
                        public void onProgress(int taskId, long currentOffset, long totalLen) {
                            // Progress goes through the ListView lookup by position instead of the
                            // captured holder, so it only lands on a row that is currently
                            // visible.
                            updateProgress(levelPosition, (int) totalLen, (int) currentOffset);
                        }

                        @Override
                        public void onRestart() {
                            viewHolder.coldValueView.setSelected(true);
                            viewHolder.coldValueView.setText(NumberFormat.getPercentInstance().format(downInfo.total == 0 ? 0 : downInfo.progress * 1.0f / downInfo.total));
                        }

                        private void showContinueLabel() {
                            // Skips the update when the holder has been rebound to another app.
                            if (viewHolder.boundApp != spreadApp) return;
                            viewHolder.coldValueView.setText(R.string.down_continue);
                        }

                        @Override
                        public void onPause() {
                            // Posting to the label's view runs the update on the UI thread, as the
                            // cancel and error cases also do.
                            viewHolder.coldValueView.post(()->{ showContinueLabel();});
                        }

                        @Override
                        public void onFinish() {
                            if (viewHolder.boundApp != spreadApp) return;
                            viewHolder.coldValueView.setText(R.string.just_install_app);
                        }

                        @Override
                        public void onCancel() {
                            viewHolder.coldValueView.post(()->{showContinueLabel();});
                        }

                        @Override
                        public void onError(OkDownloadError e) {
                            viewHolder.coldValueView.post(()->{showContinueLabel();});
                        }
                    };
        }
    }

    private void updateProgress(int levelPos, int total, int progress) {
        // With 2 header views, levelPos 3 maps to list position 5; if the first visible position
        // is 1, the row is on screen and its child index is 3 - 1 + 2 = 4.
        int listPos = levelPos + listView.getHeaderViewsCount();
        if (listPos >= listView.getFirstVisiblePosition() && listPos <= listView.getLastVisiblePosition()) {
            View pView = listView.getChildAt(levelPos - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount());
            if (pView == null) return;
            Object obj = pView.getTag();
            if (obj instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) obj;
                // A zero total or zero progress leaves the current text unchanged.
                if (total != 0 && progress != 0) {
                    viewHolder.coldValueView.setText(NumberFormat.getPercentInstance().format(progress * 1.0f / total));
                }
            }
        }
    }

    public class ViewHolder {
        @ID(id = R.id.iv_app_cover)
        ImageView coverView;
        @ID(id = R.id.tv_app_name)
        TextView titleView;
        @ID(id = R.id.tv_app_desc)
        TextView descView;
        @ID(id = R.id.tv_app_size)
        TextView sizeView;
        @ID(id = R.id.tv_cold_value)
        TextView coldValueView;
        SpreadApp boundApp;
    }
}
