// Stand-in for the woodys core library: tells HeaderViewPager which view scrolls below the header.
package com.woodys.core.widget.headerscroll;

import android.view.View;

public class HeaderScrollHelper {
    private ScrollableContainer container;

    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** True while the current scrollable view shows its first line (or there is none). */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
