/*
 * Starts the camera or the gallery picker from a host Activity or support Fragment and turns the
 * returned result into an ImagePackage for the listener. The host must forward its
 * onActivityResult calls here, where the request code picks how the bitmap is obtained. Results
 * with other request codes are ignored, so a host can forward every result.
 */
package com.lordenor.wxrd.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.lordenor.wxrd.bean.ImagePackage;

/**
 * Lets the user take a photo or pick one from the gallery; the host (an Activity or a support
 * Fragment) passes its activity results on to onActivityResult.
 */
public class TakeGalleryOrCamera<T> {
    private static final int REQUEST_CAMERA = 0x3101;
    private static final int REQUEST_GALLERY = 0x3102;
    private static final int MAX_SIZE = 800;

    private final T host;
    private OnImageSelectedListener listener;

    public TakeGalleryOrCamera(T host) {
        this.host = host;
    }

    public void setOnImageSelectedListener(OnImageSelectedListener listener) {
        this.listener = listener;
    }

    public void openCamera() {
        // With no output location given, the camera app returns only a small bitmap in the "data"
        // extra, which onActivityResult reads.
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_GALLERY);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results end here without a callback.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA) {
            Bundle extras = data.getExtras();
            Object thumb = extras == null ? null : extras.get("data");
            if (thumb instanceof Bitmap) {
                bitmap = (Bitmap) thumb;
            }
        } else if (requestCode == REQUEST_GALLERY) {
            Uri uri = data.getData();
            if (uri != null) {
                // The picked image is decoded from its content uri with MAX_SIZE passed as both
                // bounds.
                bitmap = BitmapUtils.decodeSampledBitmapFromUri(uri, MAX_SIZE, MAX_SIZE);
            }
        } else {
            return;
        }
        // No callback is made when no bitmap came back or no listener is set.
        if (bitmap != null && listener != null) {
            listener.onImageSelected(new ImagePackage(bitmap));
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            // A support Fragment is checked first so the result reaches the fragment; a host of
            // any other type starts nothing, and a missing handler app is only logged.
            if (host instanceof Fragment) {
                ((Fragment) host).startActivityForResult(intent, requestCode);
            } else if (host instanceof Activity) {
                ((Activity) host).startActivityForResult(intent, requestCode);
            }
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public interface OnImageSelectedListener {
        void onImageSelected(ImagePackage ip);
    }
}
