/*
 * Binds the search fragment's views. bindViews looks up four required views by id, casts them and
 * stores them in the fragment's fields, and puts click listeners on the add-number row and the
 * back view that call the fragment's onClick. The returned InnerUnbinder keeps those two views so
 * it can later clear their listeners and null the fragment's fields. Call unbind only once, after
 * bind.
 */
package com.lordenor.wxrd.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.SearchView;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;

public class AccountSubscribeSearchFragment$$ViewBinder<T extends AccountSubscribeSearchFragment> implements ViewBinder {

    protected static class InnerUnbinder<T extends AccountSubscribeSearchFragment> implements Unbinder {
        View addLayout;
        View backView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                // The first unbind sets target to null, so a second call fails here.
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseViews(this.target);
            this.target = null;
        }

        protected void releaseViews(T target) {
            target.mSearchView = null;
            // The listener is cleared through the unbinder's own reference, because the fragment
            // field is set to null on the next line.
            this.addLayout.setOnClickListener(null);
            target.mAddLayout = null;
            target.mFrameView = null;
            target.mListView = null;
            this.backView.setOnClickListener(null);
        }
    }

    @Override
    public Unbinder bind(Finder finder, Object obj, Object obj2) {
        // The cast to T is unchecked. The second argument is the source view that the finder
        // searches.
        return bindViews(finder, (T) obj, obj2);
    }

    public Unbinder bindViews(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.mSearchView = (SearchView) finder.castView((View) finder.findRequiredView(source, R.id.sv_search_view, "field 'mSearchView'"), R.id.sv_search_view, "field 'mSearchView'");
        // The add-number row is both a field and a click target, so both the fragment and the
        // unbinder hold it.
        View view = (View) finder.findRequiredView(source, R.id.rl_add_number, "field 'mAddLayout' and method 'onClick'");
        target.mAddLayout = view;
        unbinder.addLayout = view;
        view.setOnClickListener(new AccountSubscribeSearchFragment$$ViewBinder$1(this, target));
        target.mFrameView = (FrameView) finder.castView((View) finder.findRequiredView(source, R.id.fv_frame, "field 'mFrameView'"), R.id.fv_frame, "field 'mFrameView'");
        target.mListView = (PullToRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_list, "field 'mListView'"), R.id.lv_list, "field 'mListView'");
        // The back view has no fragment field. Only the unbinder keeps it, so it can clear the
        // listener on unbind.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        unbinder.backView = view;
        view.setOnClickListener(new AccountSubscribeSearchFragment$$ViewBinder$2(this, target));
        return unbinder;
    }

    /**
     * Subclasses can override this hook to return their own unbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }
}
