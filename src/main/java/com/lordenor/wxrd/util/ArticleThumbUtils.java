/*
 * Sizes article thumbnail ImageViews from App.sWidth minus the item padding dimensions.
 * setThumbSize does the core work: it takes the whole available width or a third of it, derives
 * the height from an hRatio:vRatio aspect, applies a scale, and rewrites the layout params. The
 * scaled and flagged variants delegate to it with one argument fixed. The other methods size
 * full-width or full-screen images, or return a column width or height for callers to apply
 * themselves.
 */
package com.lordenor.wxrd.util;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.woodys.core.control.util.UnitUtils;

public class ArticleThumbUtils {
    /**
     * These two give the 216:141 aspect that getThumbHeight uses for a single column.
     */
    public static final float THUMB_RATIO_WIDTH = 216f;
    public static final float THUMB_RATIO_HEIGHT = 141f;
    public static final float THUMB_SIZE_325 = 325f;
    public static final float THUMB_SIZE_220 = 220f;
    public static final float THUMB_SIZE_660_A = 660f;
    public static final float THUMB_SIZE_371_A = 371f;
    public static final float THUMB_SIZE_300_A = 300f;
    public static final float THUMB_SIZE_660_B = 660f;
    public static final float THUMB_SIZE_371_B = 371f;
    public static final float THUMB_SIZE_580 = 580f;
    public static final float THUMB_SIZE_326 = 326f;
    public static final float THUMB_SCALE_ONE = 1f;
    public static final float THUMB_SIZE_720_A = 720f;
    public static final float THUMB_SIZE_300_B = 300f;
    public static final float THUMB_SIZE_535 = 535f;
    public static final float THUMB_SIZE_115 = 115f;
    public static final float THUMB_SIZE_300_C = 300f;
    public static final float THUMB_SIZE_600 = 600f;
    public static final float THUMB_SIZE_1280 = 1280f;
    public static final float THUMB_SIZE_720_B = 720f;
    public static final float THUMB_SIZE_690 = 690f;
    public static final float THUMB_SIZE_388 = 388f;
    public static final float THUMB_SIZE_560 = 560f;
    public static final float THUMB_SIZE_740 = 740f;
    public static final float THUMB_SIZE_720_C = 720f;
    public static final float THUMB_SIZE_132 = 132f;

    public static void setThumbSize(final ImageView imageView,
                                    final float hRatio, final float vRatio, final boolean notMulit, final float scale) {

        final Resources res = App.getAppResource();

        final float leftPadding = res.getDimension(R.dimen.item_left_padding);
        final float rightPadding = res.getDimension(R.dimen.item_right_padding);
        // The two float paddings are summed before truncating, so 15.5 + 15.5 becomes 31.
        final int totalPadding = (int) (leftPadding + rightPadding);

        final int margin = notMulit ? 0 : UnitUtils.dpToPx(App.getAppContext(), 8);
        // Multi-column mode subtracts an 8dp gap and splits the rest into three. For example, 1080
        // minus 60 padding minus 24 (8dp at density 3) gives 332. With 216:141 the height is 332 /
        // 216 × 141 ≈ 216.7.
        final float thumbWidth = (App.sWidth
                - totalPadding - margin) / (notMulit ? 1 : 3);
        final float radio = thumbWidth / hRatio;
        final float thumbHeight = radio * vRatio;
        final ViewGroup.LayoutParams params = imageView.getLayoutParams();

        // Adding 0.5 before the int cast rounds positive sizes to the nearest pixel, so 216.7
        // becomes 217.
        final int newWidth = (int) (thumbWidth * scale + 0.5f);
        final int newHeight = (int) (thumbHeight * scale + 0.5f);
        // Params are rewritten when width or height differs; if both already match, the view is
        // left as is.
        if (newWidth != params.width || newHeight != params.height) {
            params.width = newWidth;
            params.height = newHeight;
            // CENTER_CROP is applied only when the size changes, so an already-sized view keeps
            // whatever scale type it had.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.requestLayout();
        }
    }

    /**
     * 宽度为屏幕宽度减去两倍左右边距，高度自适应
     */
    public static void setFullWidthLayout(final ImageView imageView) {

        final Resources res = App.getAppResource();

        final float leftPadding = res.getDimension(R.dimen.item_left_padding);
        final float rightPadding = res.getDimension(R.dimen.item_right_padding);
        final int totalPadding = (int) (leftPadding + rightPadding);

        final int margin =   UnitUtils.dpToPx(App.getAppContext(), 8);
        // totalPadding already holds left plus right, so doubling it removes each side's padding
        // twice from the screen width.
        final float thumbWidth = (App.sWidth
                - totalPadding * 2  );
        final ViewGroup.LayoutParams params = imageView.getLayoutParams();

        final int newWidth = (int) (thumbWidth );
        // The height follows the image content. Unlike setThumbSize, this always rewrites the
        // params and requests a layout, and it leaves the scale type alone.
        final int newHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = newWidth;
            params.height = newHeight;
            imageView.requestLayout();
    }

    /**
     * Always uses the three-column layout.
     */
    public static void setThumbSizeScaled(final ImageView imageView,
                                          final float hRatio, final float vRatio, final float scale) {
        setThumbSize(imageView, hRatio, vRatio, false, scale);
    }

    /**
     * Keeps the natural size by passing a scale of 1.
     */
    public static void setThumbSizeWithFlag(final ImageView imageView,
                                            final float hRatio, final float vRatio, final boolean notMulit) {
        setThumbSize(imageView, hRatio, vRatio, notMulit, THUMB_SCALE_ONE);
    }

    /**
     * Uses the whole screen width with no padding. For example, 1080 at 16:9 gives 607.5, which
     * rounds to 608.
     */
    public static void setFullScreenSize(final ImageView imageView,
                                         final float hRatio, final float vRatio) {

        final float thumbWidth = App.sWidth;
        final float thumbHeight = thumbWidth / hRatio * vRatio;
        final ViewGroup.LayoutParams thumbIvParams = imageView.getLayoutParams();
        thumbIvParams.width = (int) (thumbWidth + 0.5f);
        thumbIvParams.height = (int) (thumbHeight + 0.5f);
        imageView.requestLayout();
    }

    /**
     * Uses an 18dp gap instead of setThumbSize's 8dp. Here hRatio multiplies the one-third column
     * width rather than forming part of an aspect.
     */
    public static int getThumbWidth(final float hRatio) {

        final Resources res = App.getAppResource();

        final float leftPadding = res.getDimension(R.dimen.item_left_padding);
        final float rightPadding = res.getDimension(R.dimen.item_right_padding);
        final int totalPadding = (int) (leftPadding + rightPadding);
        final int margin = UnitUtils.dpToPx(App.getAppContext(), 18);

        return (int) ((App.sWidth
                - totalPadding - margin) / 3 * hRatio + 0.5f);
    }

    /**
     * Derives a column height at 216:141, then multiplies it by vRatio. For example, a 330 column
     * gives 330 / 216 × 141 ≈ 215.4, which becomes 215.
     */
    public static int getThumbHeight(final float vRatio) {

        final Resources res = App.getAppResource();

        final float leftPadding = res.getDimension(R.dimen.item_left_padding);
        final float rightPadding = res.getDimension(R.dimen.item_right_padding);
        final int totalPadding = (int) (leftPadding + rightPadding);
        final int margin = UnitUtils.dpToPx(App.getAppContext(), 18);

        return (int) ((App.sWidth
                - totalPadding - margin) / 3 / THUMB_RATIO_WIDTH * THUMB_RATIO_HEIGHT * vRatio + 0.5f);
    }
}
