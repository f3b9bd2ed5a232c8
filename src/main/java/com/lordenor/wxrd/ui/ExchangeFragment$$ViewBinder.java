/*
 * Fills the five view fields of an ExchangeFragment from a source object by resource id, and
 * returns an Unbinder that clears them again. bind casts the target and passes it to bindViews,
 * which creates the unbinder first and then looks up and casts each view in turn. The
 * InnerUnbinder keeps the target until unbind is called; unbind nulls the fields and drops the
 * reference. createUnbinder is protected, so a subclass can supply its own InnerUnbinder.
 */
package com.lordenor.wxrd.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.widget.listview.linearforlistview.LinearLayoutForListView;

public class ExchangeFragment$$ViewBinder<T extends ExchangeFragment> implements ViewBinder {
    public ExchangeFragment$$ViewBinder() {
    }

    public Unbinder bind(Finder finder, Object target, Object source) {
        // The cast to T is unchecked, so a target that is not an ExchangeFragment fails with
        // ClassCastException when a field is first assigned.
        return this.bindViews(finder, (T)target, source);
    }

    public Unbinder bindViews(Finder finder, T target, Object source) {
        InnerUnbinder unbinder = this.createUnbinder(target);
        // Each lookup is required. The field-name string labels the error when the id is missing
        // from the source or the view has the wrong type. A failure part way through leaves the
        // earlier fields already assigned.
        target.tasksLayout = (LinearLayoutForListView)((LinearLayoutForListView)finder.castView((View)finder.findRequiredView(source, R.id.tasks_layout, "field 'tasksLayout'"), R.id.tasks_layout, "field 'tasksLayout'"));
        target.bannerGuideContent = (BGABanner)((BGABanner)finder.castView((View)finder.findRequiredView(source, R.id.banner_guide_content, "field 'bannerGuideContent'"), R.id.banner_guide_content, "field 'bannerGuideContent'"));
        target.tvDouzi = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_douzi, "field 'tvDouzi'"), R.id.tv_douzi, "field 'tvDouzi'"));
        target.llDouzi = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_douzi, "field 'llDouzi'"), R.id.ll_douzi, "field 'llDouzi'"));
        target.llRecord = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_record, "field 'llRecord'"), R.id.ll_record, "field 'llRecord'"));
        return unbinder;
    }

    protected ExchangeFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new ExchangeFragment$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends ExchangeFragment> implements Unbinder {
        /**
         * Non-null from construction until the first unbind. Null afterwards marks the bindings as
         * cleared.
         */
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            // A second unbind call lands here and throws instead of touching the fragment again.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindViews(this.target);
                // Dropping the target makes the unbinder refuse any further unbind call.
                this.target = null;
            }
        }

        protected void unbindViews(T target) {
            target.tasksLayout = null;
            target.bannerGuideContent = null;
            target.tvDouzi = null;
            target.llDouzi = null;
            target.llRecord = null;
        }
    }
}
