/*
 * Does for a TaskAdapter row holder what the fragment's binder does for the fragment. It assigns
 * the icon and three text views by resource id, using required lookups and casts, and returns an
 * InnerUnbinder. That unbinder nulls the four fields once and throws if unbind is called again.
 * bind only applies an unchecked cast and delegates to bindViews.
 */
package com.lordenor.wxrd.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

public class ExchangeFragment$TaskAdapter$ViewHolder$$ViewBinder<T extends ExchangeFragment.TaskAdapter.ViewHolder> implements ViewBinder {
    public ExchangeFragment$TaskAdapter$ViewHolder$$ViewBinder() {
    }

    public Unbinder bind(Finder finder, Object target, Object source) {
        return this.bindViews(finder, (T)target, source);
    }

    public Unbinder bindViews(Finder finder, T target, Object source) {
        InnerUnbinder unbinder = this.createUnbinder(target);
        // A missing id or a mismatched view type stops binding here. The quoted field name labels
        // the resulting error.
        target.taskIcon = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.task_icon, "field 'taskIcon'"), R.id.task_icon, "field 'taskIcon'"));
        target.leftTextView = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.left_textView, "field 'leftTextView'"), R.id.left_textView, "field 'leftTextView'"));
        target.left_des = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.left_des, "field 'left_des'"), R.id.left_des, "field 'left_des'"));
        // rightUnCompleteTextView is bound even though the adapter code here never writes to it.
        target.rightUnCompleteTextView = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.right_unComplete_textView, "field 'rightUnCompleteTextView'"), R.id.right_unComplete_textView, "field 'rightUnCompleteTextView'"));
        return unbinder;
    }

    protected ExchangeFragment$TaskAdapter$ViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new ExchangeFragment$TaskAdapter$ViewHolder$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends ExchangeFragment.TaskAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            if(this.target == null) {
                // target is nulled after the first unbind, so repeated calls end here.
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindViews(this.target);
                this.target = null;
            }
        }

        protected void unbindViews(T target) {
            target.taskIcon = null;
            target.leftTextView = null;
            target.left_des = null;
            target.rightUnCompleteTextView = null;
        }
    }
}
