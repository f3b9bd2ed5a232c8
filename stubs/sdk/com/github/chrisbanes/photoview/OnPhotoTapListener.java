// Stand-in for PhotoView 2.x: a tap on the photo, with x/y relative to the shown photo (0..1).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
