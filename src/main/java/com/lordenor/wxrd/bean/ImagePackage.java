/*
 * Wraps one Bitmap, fixed at construction with no setter; the getter returns that same reference.
 */
package com.lordenor.wxrd.bean;

import android.graphics.Bitmap;

/**
 * A picked or taken photo.
 */
public class ImagePackage {
    private Bitmap bitmap;

    public ImagePackage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
