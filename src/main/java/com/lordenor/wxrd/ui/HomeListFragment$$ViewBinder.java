/*
 * Binds the fragment's frame view and pull-to-refresh list to the views with ids fv_frame and
 * lv_home_list, and returns an unbinder that later nulls both fields. bind casts the target to the
 * fragment type and defers to bindViews. bindViews creates the unbinder first, then looks up and
 * casts each required view. A subclass can override createUnbinder to supply its own
 * InnerUnbinder.
 */
package com.lordenor.wxrd.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;

public class HomeListFragment$$ViewBinder<T extends HomeListFragment> implements ViewBinder {

    protected static class InnerUnbinder<T extends HomeListFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * A second unbind throws IllegalStateException, because target is set to null after the
         * first release.
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                releaseFields(this.target);
                this.target = null;
            }
        }

        /**
         * Only these two fields are cleared, so any field added to bindViews must also be nulled
         * here.
         */
        protected void releaseFields(T target) {
            target.mFrameView = null;
            target.mListView = null;
        }
    }

    public Unbinder bind(Finder finder, Object obj, Object obj2) {
        return bindViews(finder, (T) obj, obj2);
    }

    public Unbinder bindViews(Finder finder, T t, Object obj) {
        InnerUnbinder createUnbinder = createUnbinder(t);
        t.mFrameView = (FrameView) finder.castView((View) finder.findRequiredView(obj, R.id.fv_frame, "field 'mFrameView'"), R.id.fv_frame, "field 'mFrameView'");
        t.mListView = (PullToRefreshListView) finder.castView((View) finder.findRequiredView(obj, R.id.lv_home_list, "field 'mListView'"), R.id.lv_home_list, "field 'mListView'");
        return createUnbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T t) {
        return new InnerUnbinder(t);
    }
}
