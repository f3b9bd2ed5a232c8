/*
 * Dialog with a single save action for one image path. onCreate sizes the window to 80 percent of
 * the screen width. Tapping tv_save_pic closes the dialog and passes the path to
 * ImageUtils.saveImage. show and dismiss pass the real calls to RunnableUtils.runSafely.
 */
package com.lordenor.wxrd.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ViewClick;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.util.ImageUtils;
import com.lordenor.wxrd.util.RunnableUtils;

/**
 * 类说明：保存图片提示窗口<br/>
 */
@ViewClick(ids = R.id.tv_save_pic)
public class SavePicDialog extends Dialog implements View.OnClickListener {

    private String imagePath;

    public SavePicDialog(Activity context,
                         String imagePath) {
        super(context, R.style.dialog_Theme);
        this.imagePath = imagePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_pic);
        ViewHelper.init(this);
        // On a 1080-pixel-wide screen this gives 864 pixels; the cast drops any fraction.
        int screenWidth = (int) (App.getAppResource().getDisplayMetrics().widthPixels * 0.8);
        int screenheight = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setLayout(screenWidth, screenheight);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save_pic:
                // dismiss runs only while the dialog is open, and saveImage repeats the same check
                // before saving.
                if (this.isShowing()) {
                    this.dismiss();
                }
                saveImage();
                break;
        }
    }

    final void showDialog() {
        super.show();
    }

    @Override
    public void show() {
        RunnableUtils.runSafely(() -> showDialog());
    }

    final void dismissDialog() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        RunnableUtils.runSafely(() -> dismissDialog());
    }

    /**
     * Closes the dialog if it is still open, then saves the image at imagePath whether or not it
     * was showing.
     */
    private void saveImage() {
        if (this.isShowing()) {
            this.dismiss();
        }
        ImageUtils.saveImage(imagePath, true);
    }


}
