/*
 * Lays out its children as a grid of equal cells and keeps track of one selected cell. onMeasure
 * measures every child at exactly cellWidth by cellHeight and sizes the grid from the row and
 * column counts. onLayout places each child at the rectangles built by computeLayoutRects, and the
 * add and remove animations use the same method to find each child's old and new slots. Each
 * addView overload, and onFinishInflate, attaches a click listener that calls setSelectPosition.
 * That method flips the selected state of the old and new cells, runs a ValueAnimator that
 * triggers redraws, and notifies the OnSelectListener.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ldfs.wxkd.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.woodys.core.control.util.UnitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按固定单元格尺寸排列子视图的网格布局
 */

public class FixedGridLayout extends ViewGroup {
    /**
     * Marks "no cell" in selectedPosition and lastSelectPosition; passed as the index to
     * addViewAnimated, it means the child is appended.
     */
    private static final int NO_POSITION = -1;
    /**
     * 布局为开始的方式
     */
    private static final int GRAVITY_START = 0;
    /**
     * 布局为平分份方式
     */
    private static final int GRAVITY_SPREAD = 1;

    /**
     * Duration in milliseconds of each fade, shift and select animation.
     */
    private static final int ANIM_DURATION = 300;
    private static final int DEFAULT_PADDING = 2;
    /**
     * onMeasure compares cellWidth with the converted value of this constant to decide whether it
     * may still overwrite cellWidth in fixed-column mode.
     */
    private static final int DEFAULT_CELL_WIDTH = 40;
    private static final int DEFAULT_CELL_HEIGHT = 40;

    int selectedPosition;
    /**
     * Set to selectedPosition when a select animation ends and to NO_POSITION when the selection
     * is cleared; between those points it still names the previously selected cell.
     */
    int lastSelectPosition;

    /**
     * Latest fraction of the select animator, stored just before each invalidate().
     */
    private float animatedFraction;
    private ValueAnimator selectAnimator;

    /**
     * One rectangle per child in child order, from the most recent onLayout; null until the first
     * layout pass.
     */
    private ArrayList<Rect> layoutRects;
    /**
     * Add animations run only when this is true and the caller of addViewAnimated also passes
     * animated = true.
     */
    private boolean showAddAnim;
    private boolean showRemoveAnim;

    private int cellWidth;
    private int cellHeight;

    /**
     * Chooses how computeLayoutRects derives horSpacing; any value other than the two constants
     * leaves horSpacing at its previous value.
     */
    private int itemGravity;
    /**
     * 垂直间距
     */
    private int verPadding;
    /**
     * 水平间距
     */
    private int horPadding;
    /**
     * 最终水平间距
     */
    private int horSpacing;

    /**
     * 实有的列数
     */
    private int columns;
    /**
     * 需要固定的列数
     */
    private int fixedColumns;

    /**
     * True from the start of a remove fade until the view is actually removed; removeView ignores
     * calls while it is set.
     */
    boolean animating;
    private OnSelectListener selectListener;

    public FixedGridLayout(Context context) {
        this(context, null);
    }

    public FixedGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }


    private void initAttrs(Context context, AttributeSet attrs) {
        selectedPosition = NO_POSITION;
        setWillNotDraw(false);
        // Attributes are read by position in R.styleable.FixedGridLayout, so each index below must
        // match that styleable's order.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FixedGridLayout);
        setCellWidth((int) attributes.getDimension(0, UnitUtils.dip2px(context, DEFAULT_CELL_WIDTH)));
        setCellHeight((int) attributes.getDimension(1, UnitUtils.dip2px(context, DEFAULT_CELL_HEIGHT)));
        setShowAddAnim(attributes.getBoolean(2, true));
        setShowRemoveAnim(attributes.getBoolean(3, true));
        setVerPadding((int) attributes.getDimension(4, UnitUtils.dip2px(context, DEFAULT_PADDING)));
        setHorPadding((int) attributes.getDimension(5, UnitUtils.dip2px(context, DEFAULT_PADDING)));
        setItemGravity(attributes.getInt(7, GRAVITY_START));
        // Index 6 is fixedColumns; the default 0 means the column count is derived from the width.
        setRaw(attributes.getInteger(6, 0));
        attributes.recycle();
    }

    /**
     * 注册点击事件
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each listener captures its loop index, so an inflated child always selects the position
        // it had at inflation.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View child = getChildAt(i);
            child.setOnClickListener(l ->
                    onCellClick(position, child));
        }
        // A non-empty inflated grid starts with its first cell selected.
        if (count > 0) {
            setSelectPosition(0);
        }
    }

    @SuppressWarnings("WeakerAccess")
    void onCellClick(int position, View view) {
        setSelectPosition(position);
    }

    public void setItemGravity(int itemGravity) {
        this.itemGravity = itemGravity;
        requestLayout();
    }

    public void setShowAddAnim(boolean showAddAnim) {
        this.showAddAnim = showAddAnim;
    }

    public void setShowRemoveAnim(boolean showRemoveAnim) {
        this.showRemoveAnim = showRemoveAnim;
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
        requestLayout();
    }

    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
        requestLayout();
    }

    public void setVerPadding(int verPadding) {
        this.verPadding = verPadding;
        requestLayout();
    }

    public void setHorPadding(int horPadding) {
        this.horPadding = horPadding;
        requestLayout();
    }

    /**
     * Only invalidates and does not request layout, so a new column count takes effect at the next
     * measure and layout pass.
     */
    private void setRaw(int fixedColumns) {
        this.fixedColumns = fixedColumns;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int wms = MeasureSpec.getSize(widthMeasureSpec);
        // With fixedColumns set and cellWidth still at the default, cellWidth is recomputed so the
        // cells, their gaps and the padding fill the width. Example: width 1000, 4 columns,
        // horPadding 10, padding 20 on each side gives (1000 - (30 + 40)) / 4 = 232. cellWidth
        // then no longer equals the default, so later passes keep 232 even if the width changes.
        final boolean isFixedCell = fixedColumns != 0;
        if (isFixedCell) {
            final int defaultCellWidth = UnitUtils.dip2px(getContext(), DEFAULT_CELL_WIDTH);
            if (isFixedCell && defaultCellWidth == cellWidth) {
                cellWidth = (wms - (horPadding * (fixedColumns - 1) + getPaddingLeft() + getPaddingRight())) / fixedColumns;
            }
        }
        final int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        final int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        // measure every cell with exactly the cell size
        int cellCount = getChildCount();
        for (int i = 0; i < cellCount; i++) {
            View cellView = getChildAt(i);
            cellView.measure(cellWidthSpec, cellHeightSpec);
        }
        final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int columns;
        // Without fixed columns, the count is the number of whole cells that fit the spec width,
        // at least 1; horPadding is not subtracted here. Example: 1000 / 232 = 4.
        if (fixedColumns != 0) {
            columns = fixedColumns;
        } else {
            columns = Math.max(1, maxWidth / cellWidth);
        }
        final int rows;
        // Rows round up, so 10 cells in 4 columns need 3 rows; zero children give 0 rows.
        if (cellCount % columns == 0) {
            rows = cellCount / columns;
        } else {
            rows = cellCount / columns + 1;
        }
        int widthSize = cellWidth * columns + horPadding * (columns - 1) + getPaddingRight() + getPaddingLeft();
        int width = resolveSize(widthSize, widthMeasureSpec);
        // Math.max keeps the gap term at 0 when there are no rows. Example: 3 rows of height 100,
        // verPadding 5 and no padding ask for 310.
        int height = resolveSize(cellHeight * rows + verPadding * Math.max(rows - 1, 0) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rectangles are rebuilt on every layout and kept for getLayoutRects; with no children
        // nothing is placed.
        layoutRects = computeLayoutRects(getChildCount());
        if (layoutRects.isEmpty()) return;
        int count = layoutRects.size();
        for (int i = 0; i < count; i++) {
            Rect rect = layoutRects.get(i);
            getChildAt(i).layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    /**
     * Builds rectangles for the first childCount children in row-major order, using getWidth()
     * rather than a measure spec. As side effects it writes the fields columns and horSpacing,
     * which getColumns and getItemWidth report. The animations call it with the child count and
     * with one less to get positions before and after a change.
     */
    public ArrayList<Rect> computeLayoutRects(int childCount) {
        int l = 0, t = 0;
        int w = cellWidth, h = cellHeight;
        final int width = getWidth();
        final boolean isFixedCell = fixedColumns != 0;
        columns = isFixedCell ? fixedColumns : width / cellWidth;
        // Columns are clamped to the child count (zero children give 0 columns, so the loop never
        // runs) and raised to at least 1. Example: 2 children with fixedColumns 4 use 2 columns.
        if (columns > childCount) {
            columns = childCount;
        } else if (columns < 1) {
            columns = 1;
        }
        ArrayList<Rect> rects = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = isFixedCell ? w : child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            switch (itemGravity) {
                case GRAVITY_START:
                    // The width left after the cells is split evenly into the columns - 1 gaps, so
                    // the first and last columns touch the padding. Example: width 1000, no
                    // padding, 3 cells of 300 gives (1000 - 900) / 2 = 50.
                    horSpacing = columns > 1 ? (width - getPaddingLeft() - getPaddingRight() - columns * childWidth) / (columns - 1) : 0;
                    break;
                case GRAVITY_SPREAD:
                    // Uses how many cells fit the width, not the clamped column count, so a short
                    // row keeps full-row spacing. Example: width 1000, w 300, 2 children gives
                    // itemTotal 3 and spacing 50, while GRAVITY_START with 2 columns would give
                    // 400.
                    int itemTotal = width / w;
                    horSpacing = itemTotal > 1 ? (width - getPaddingLeft() - getPaddingRight() - itemTotal * w) / (itemTotal - 1) : 0;
                    break;
                default:
                    break;
            }

            // Every columns-th child starts a new row at the left padding. Rows step down by cell
            // height plus verPadding, and columns step right by cell width plus horSpacing, even
            // when the rectangle's own size comes from the measured child.
            if (i % columns == 0) {
                l = getPaddingLeft();
                if (i != 0) {
                    t += verPadding + h;
                } else {
                    t = getPaddingTop();
                }
            } else {
                l += horSpacing + w;
            }
            rects.add(new Rect(l, t, l + childWidth, t + childHeight));
        }
        return rects;
    }

    @Override
    public void addView(View child, int index) {
        // Plain index insertions pass animated = false, so they never animate.
        addViewAnimated(child, index, false);
    }

    public void addViewAnimated(View child, int index, boolean animated) {
        super.addView(child, index);
        // The listener captures the index the child has right after insertion.
        final int position = indexOfChild(child);
        child.setOnClickListener(l ->
                onCellClickAdded(position, child));
        // The animation starts immediately after super.addView, before the next layout, so both
        // sets of rectangles come from the current getWidth().
        if (showAddAnim && animated) {
            if (NO_POSITION == index) {
                animateAppend(child);
            } else {
                animateInsertAt(child, index);
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    void onCellClickAdded(int index, View child) {
        setSelectPosition(index);
    }

    @Override
    public void addView(View child, LayoutParams params) {
        // The count before adding is the appended child's index, and the click listener keeps that
        // number.
        final int count = getChildCount();
        super.addView(child, params);
        child.setOnClickListener(l ->
                onCellClickAppended(count, child));
    }

    @SuppressWarnings("WeakerAccess")
    void onCellClickAppended(int index, View child) {
        setSelectPosition(index);
    }

    @Override
    public void addView(View child) {
        final int count = getChildCount();
        super.addView(child);
        child.setOnClickListener(l ->
                onCellClickAt(count, child));

    }

    private void onCellClickAt(int index, View child) {
        setSelectPosition(index);
    }

    /**
     * Children after the insert point start translated back to the slot they held before, slot i -
     * 1 in the old layout, and then animate to zero translation.
     */
    private void animateInsertAt(final View view, int index) {
        int childCount = getChildCount();
        ArrayList<Rect> oldRects = computeLayoutRects(childCount - 1);
        ArrayList<Rect> newRects = computeLayoutRects(childCount);
        // With a single child or an insert at the end nothing shifts, so the new view gets 1.0f at
        // once. Otherwise it gets 0f, and the listener on the last shifted child later animates it
        // to 1f.
        if (1 == childCount || index == childCount - 1) {
            ViewHelper.setAlpha(view, 1.0f);
        } else {
            ViewHelper.setAlpha(view, 0.0f);
        }
        for (int i = index + 1; i < childCount; i++) {
            View child = getChildAt(i);
            Rect oldRect = oldRects.get(i - 1);
            Rect newRect = newRects.get(i);
            // The translation is old minus new, so the child is first drawn at its old place.
            // Example: old left 0, new left 350 gives translationX -350, which animates to 0.
            int translationX = oldRect.left - newRect.left;
            int translationY = oldRect.top - newRect.top;
            ViewHelper.setTranslationX(child, translationX);
            ViewHelper.setTranslationY(child, translationY);
            ViewPropertyAnimator.animate(child)
                    .translationX(0)
                    .translationY(0)
                    .setDuration(ANIM_DURATION)
                    .setListener(i == childCount - 1 ? new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ViewPropertyAnimator.animate(view)
                                    .setDuration(ANIM_DURATION)
                                    .alpha(1f);
                        }
                    } : null);
        }
    }

    /**
     * The new view starts transparent, with its left edge at the grid's right edge. Example: width
     * 1000, new left 700 gives translationX 300. Other children shift horizontally from their old
     * left positions, and every child then animates to alpha 1 and zero translation.
     */
    private void animateAppend(View view) {
        int width = getWidth();
        int childCount = getChildCount();
        ArrayList<Rect> oldRects = computeLayoutRects(childCount - 1);
        ArrayList<Rect> newRects = computeLayoutRects(childCount);
        Rect newRect = newRects.get(childCount - 1);
        ViewHelper.setAlpha(view, 0f);
        ViewHelper.setTranslationX(view, width - newRect.left);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (i != childCount - 1) {
                Rect oldRect = oldRects.get(i);
                newRect = newRects.get(i);
                ViewHelper.setTranslationX(child, oldRect.left - newRect.left);
            }
            ViewPropertyAnimator.animate(child)
                    .alpha(1.0f)
                    .translationX(0)
                    .setDuration(ANIM_DURATION);
        }
    }

    @Override
    public void removeView(View view) {
        // Without the remove animation the child goes at once. With it, a call made while another
        // removal is still animating is ignored.
        if (!showRemoveAnim) {
            super.removeView(view);
        } else {
            if (!animating)
                animateRemove(view);
        }
    }

    @Override
    public void removeViewAt(int index) {
        // Goes through removeView, so the same animation and ignore rules apply.
        removeView(getChildAt(index));
    }

    /**
     * Fades the view out, then moves the remaining children from their current slots to the slots
     * they will hold with one child fewer. The real removal happens only after the last child's
     * move ends.
     */
    private void animateRemove(final View view) {
        ViewPropertyAnimator.animate(view)
                .setDuration(ANIM_DURATION)
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        int index = indexOfChild(view);
                        int childCount = getChildCount();
                        ArrayList<Rect> oldRects = computeLayoutRects(childCount);
                        ArrayList<Rect> newRects = computeLayoutRects(childCount - 1);
                        Rect newRect = null;
                        // With a single child there is nothing to shift, so it is removed right
                        // away.
                        if (newRects.isEmpty()) {
                            FixedGridLayout.super.removeView(view);
                            animating = false;
                            return;
                        }
                        for (int i = 0; i < childCount; i++) {
                            final int childPosition = i;
                            View child = getChildAt(i);
                            Rect oldRect = oldRects.get(i);
                            // Children before the removed index keep their slot, and later ones
                            // move up one slot. The removed view itself maps to slot index - 1, or
                            // slot 0 when index is 0.
                            if (i < index) {
                                newRect = newRects.get(i);
                            } else if (i > index - 1) {
                                newRect = newRects.get(i - 1 < 0 ? 0 : i - 1);
                            }
                            int translationX = newRect.left - oldRect.left;
                            int translationY = newRect.top - oldRect.top;
                            ViewPropertyAnimator.animate(child)
                                    .translationX(translationX)
                                    .translationY(translationY)
                                    .setDuration(ANIM_DURATION)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // The child is looked up by position when its move
                                            // ends and has its translation cleared.
                                            View child = getChildAt(childPosition);
                                            if (child != null) {
                                                ViewHelper.setTranslationX(child, 0);
                                                ViewHelper.setTranslationY(child, 0);
                                            }
                                            // The move of the last child by index performs the
                                            // actual removal and clears animating; all moves share
                                            // ANIM_DURATION.
                                            if (childPosition == childCount - 1) {
                                                FixedGridLayout.super.removeView(view);
                                                animating = false;
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * A negative position clears the selection. Otherwise positions that no longer name a child
     * are skipped when the selected state of the cells is updated. Any running select animator is
     * replaced.
     * lastSelectPosition is written only from the animator listener.
     */
    public void setSelectPosition(int selectPosition) {
        // Clearing deselects the cell at lastSelectPosition and resets both positions; the
        // animator is not cancelled and the listener is not called.
        if (selectPosition < 0) {
            selectedPosition = NO_POSITION;
            View view = getChildAt(lastSelectPosition);
            if (view != null) {
                view.setSelected(false);
            }
            lastSelectPosition = selectedPosition;
        } else {
            // Cancelling comes before the assignment below, so any end callback the old animator
            // delivers still sees the previous selectedPosition.
            if (selectAnimator != null) {
                selectAnimator.cancel();
            }
            selectedPosition = selectPosition;
            selectAnimator = ValueAnimator.ofFloat(1.0f);
            selectAnimator.addUpdateListener(animation -> onSelectAnimUpdate(animation));
            selectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    lastSelectPosition = selectedPosition;
                }
            });
            selectAnimator.start();
            // The old cell is deselected before the new one is selected, so selecting the current
            // cell again leaves it selected. Example: with cell 2 selected, clicking it runs
            // setSelected(false) and then setSelected(true).
            if (NO_POSITION != lastSelectPosition && getChildAt(lastSelectPosition) != null) {
                getChildAt(lastSelectPosition).setSelected(false);
            }
            if (getChildAt(selectedPosition) != null) {
                getChildAt(selectedPosition).setSelected(true);
            }
            // The end listener has not run yet at this point, so lastSelect is normally the
            // selection that was current before this call.
            if (selectListener != null) {
                selectListener.onSelect(selectedPosition, lastSelectPosition);
            }
        }
    }

    /**
     * Runs on each animation frame and redraws with the new fraction.
     */
    private void onSelectAnimUpdate(ValueAnimator animation) {
        animatedFraction = animation.getAnimatedFraction();
        invalidate();
    }

    /**
     * Horizontal step between cell starts, using horSpacing from the last computeLayoutRects.
     * Example: 300 + 50 = 350.
     */
    public int getItemWidth() {
        return cellWidth + horSpacing;
    }

    public int getItemHeight() {
        return cellHeight + verPadding;
    }

    /**
     * Column count from the last computeLayoutRects, clamped to the child count; it is not the
     * local count used in onMeasure.
     */
    public int getColumns() {
        return columns;
    }

    /**
     * Returns the stored list itself; null before the first layout.
     */
    public List<Rect> getLayoutRects() {
        return layoutRects;
    }

    public void setOnSelectListener(OnSelectListener l) {
        this.selectListener = l;
    }

    /**
     * select is the new position, and lastSelect is the earlier one or NO_POSITION.
     */
    public interface OnSelectListener {
        public void onSelect(int select, int lastSelect);
    }
}
