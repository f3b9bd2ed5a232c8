/*
 * Bitmap helpers: converting a drawable to a bitmap, writing a bitmap to a file, downloading an
 * image into the picture folder, and rounding a bitmap's corners. saveImage relies on
 * FileUtils.loadImage to get a local file and on BitmapUtils to store the decoded bitmap. Each of
 * the other methods returns null or false on null input instead of throwing.
 */
package com.lordenor.wxrd.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    private ImageUtils() {
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable that has a bitmap is returned as-is, sharing that bitmap with the
        // drawable. It is not copied, so recycling it affects the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and a ColorDrawable, for example, is
        // drawn into a 1x1 bitmap. Clamping to at least 1 avoids createBitmap rejecting a zero or
        // negative size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds are left at this size after the call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap to file in the given format (PNG when null). Returns false when nothing
     * was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap == null || file == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The result of mkdirs is not checked. If the folder cannot be made, the
            // FileOutputStream below throws and the method returns false.
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest; PNG is lossless and ignores the value anyway. If
            // compress fails, the partial file is deleted so no broken image is left behind.
            if (!bitmap.compress(format == null ? Bitmap.CompressFormat.PNG : format, 100, out)) {
                file.delete();
                return false;
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return false;
        } finally {
            // Errors on close are ignored because the result has already been decided by this
            // point.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Downloads the image (or takes it from the cache) and saves it to the picture folder.
     */
    public static void saveImage(String imageUrl, boolean showToast) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // The loading toast uses R.string.loading, with showToast deciding whether toasts appear
        // at all. A file that cannot be decoded and a load that fails both lead to the same "load
        // failed" toast.
        FileUtils.loadImage(imageUrl, showToast, R.string.loading).subscribe(file -> {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                // Uses the application context instead of a caller's context, so the save does not
                // depend on any screen still being open.
                BitmapUtils.saveBitmapToImageDir(App.getAppContext(), bitmap, showToast);
            } else if (showToast) {
                ToastUtils.showStringResToast(R.string.load_pic_failed);
            }
        }, e -> {
            if (showToast) {
                ToastUtils.showStringResToast(R.string.load_pic_failed);
            }
        });
    }

    /**
     * Copy of the bitmap with rounded corners; null for null.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        // The output has the same size as the input and an alpha channel, so the cut-off corners
        // can be transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        // First the rounded rectangle is drawn opaque as a mask. SRC_IN then keeps the bitmap's
        // pixels only where that mask is, which leaves the corners transparent.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source and destination rectangles are the same, so the image is copied one to one
        // without any scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
