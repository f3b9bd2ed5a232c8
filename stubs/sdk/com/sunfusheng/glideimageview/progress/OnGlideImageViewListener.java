// Stand-in for sunfusheng's GlideImageView: load progress callback (percent, finished, failure).
package com.sunfusheng.glideimageview.progress;

import com.bumptech.glide.load.engine.GlideException;

public interface OnGlideImageViewListener {
    // onProgress
    void a(int percent, boolean isDone, GlideException exception);
}
