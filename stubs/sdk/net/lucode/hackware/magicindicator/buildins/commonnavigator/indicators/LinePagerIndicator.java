// Stand-in for MagicIndicator: a line under the current title that slides (and changes colour) with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private float xOffset;
    private List<Integer> colors;
    private List<PositionData> positions;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        lineWidth = 10 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) return;
        int last = positions.size() - 1;
        // Out-of-range neighbours are clamped to the last title here, while MagicIndicator's
        // LinePagerIndicator builds an imagined position one title-width past the end. At the last
        // page, the line therefore stays on the last title instead of heading off the edge.
        PositionData current = positions.get(Math.min(position, last));
        PositionData next = positions.get(Math.min(position + 1, last));
        if (colors != null && !colors.isEmpty()) {
            int from = colors.get(Math.abs(position) % colors.size());
            int to = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor((Integer) EVALUATOR.evaluate(positionOffset, from, to));
        }
        float left0, right0, left1, right1;
        if (mode == MODE_WRAP_CONTENT) {
            left0 = current.mContentLeft + xOffset;
            right0 = current.mContentRight - xOffset;
            left1 = next.mContentLeft + xOffset;
            right1 = next.mContentRight - xOffset;
        } else if (mode == MODE_EXACTLY) {
            left0 = current.horizontalCenter() - lineWidth / 2;
            right0 = current.horizontalCenter() + lineWidth / 2;
            left1 = next.horizontalCenter() - lineWidth / 2;
            right1 = next.horizontalCenter() + lineWidth / 2;
        } else {
            left0 = current.mLeft + xOffset;
            right0 = current.mRight - xOffset;
            left1 = next.mLeft + xOffset;
            right1 = next.mRight - xOffset;
        }
        line.left = left0 + (left1 - left0) * positionOffset;
        line.right = right0 + (right1 - right0) * positionOffset;
        line.bottom = getHeight() - yOffset;
        line.top = line.bottom - lineHeight;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }

    /**
     * This stub stores any value. MagicIndicator's setMode throws IllegalArgumentException for
     * anything but the three MODE_ constants. Here, an unknown mode falls through to the
     * match-edge branch in onPageScrolled.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }
}
