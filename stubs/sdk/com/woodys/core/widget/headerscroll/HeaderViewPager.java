// Stand-in for the woodys core library: a vertical layout whose first child (the header) scrolls away before the content below it scrolls.
package com.woodys.core.widget.headerscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class HeaderViewPager extends LinearLayout {
    private final HeaderScrollHelper scrollHelper = new HeaderScrollHelper();
    private final int touchSlop;
    private OnScrollListener onScrollListener;
    private int topOffset;
    private int maxY;
    private float downY, lastY;
    private boolean dragging, headerMoving;

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        scrollHelper.setCurrentScrollableContainer(container);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /** Height left uncovered above the content once the header is scrolled away (e.g. a title bar). */
    public void setTopOffset(int topOffset) {
        if (this.topOffset != topOffset) {
            this.topOffset = topOffset;
            requestLayout();
        }
    }

    /**
     * The header scrolls up to maxY = header height - topOffset; the last child is made tall
     * enough to fill the rest of the view once the header is gone.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        if (count < 2) {
            maxY = 0;
            return;
        }
        maxY = Math.max(0, getChildAt(0).getMeasuredHeight() - topOffset);
        int rest = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - topOffset;
        for (int i = 1; i < count - 1; i++) {
            rest -= getChildAt(i).getMeasuredHeight();
        }
        View last = getChildAt(count - 1);
        last.measure(MeasureSpec.makeMeasureSpec(last.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, rest), MeasureSpec.EXACTLY));
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(maxY, y));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
    }

    /**
     * A vertical drag moves the header first: upward until it is gone, downward only while the
     * content shows its top. While the header moves the children get a cancel; when it stops they
     * get a fresh down and the drag goes on in the content.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                dragging = false;
                headerMoving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - y;
                lastY = y;
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    int scrollY = getScrollY();
                    boolean moveHeader = (dy > 0 && scrollY < maxY) || (dy < 0 && scrollY > 0 && scrollHelper.isTop());
                    if (moveHeader) {
                        if (!headerMoving) {
                            headerMoving = true;
                            sendToChildren(ev, MotionEvent.ACTION_CANCEL);
                        }
                        scrollTo(0, Math.round(scrollY + dy));
                        return true;
                    } else if (headerMoving) {
                        headerMoving = false;
                        sendToChildren(ev, MotionEvent.ACTION_DOWN);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (headerMoving) {
                    headerMoving = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void sendToChildren(MotionEvent ev, int action) {
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }
}
