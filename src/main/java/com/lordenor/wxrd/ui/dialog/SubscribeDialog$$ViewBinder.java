/*
 * Connects a SubscribeDialog to its inflated views. bind looks up the info text and the checkbox
 * and stores them in the dialog's fields. It then gives the follow text and the close icon
 * debounced click listeners, and both listeners call the dialog's flowerAccount. Those two views
 * are kept in the InnerUnbinder so that a single unbind call can clear the fields and detach the
 * listeners.
 */
package com.lordenor.wxrd.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

public class SubscribeDialog$$ViewBinder<T extends SubscribeDialog> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // findRequiredView fails if source has no view with this id, and the quoted description
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.tv_subscribe_info1, "field 'mSubscribeInfo1'");
        target.mSubscribeInfo1 = finder.castView(view, R.id.tv_subscribe_info1, "field 'mSubscribeInfo1'");
        view = finder.findRequiredView(source, R.id.cb_to_flower, "field 'mCheckBox'");
        target.mCheckBox = finder.castView(view, R.id.cb_to_flower, "field 'mCheckBox'");
        // The description says method because this view only gets a click handler and is never
        // stored in a dialog field.
        view = finder.findRequiredView(source, R.id.tv_to_flower, "method 'flowerAccount'");
        // Kept on the unbinder because unbind must later remove this listener and has no other
        // reference to the view.
        unbinder.toFlowerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.flowerAccount(p0);
            }
        });
        // Both clickable views share one handler, and flowerAccount tells them apart by view id.
        view = finder.findRequiredView(source, R.id.iv_dismiss, "method 'flowerAccount'");
        unbinder.dismissView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.flowerAccount(p0);
            }
        });
        return unbinder;
    }

    /**
     * A protected factory, so a subclass binder can return its own InnerUnbinder that clears extra
     * bindings.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends SubscribeDialog> implements Unbinder {
        View toFlowerView;
        View dismissView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a second call throws instead of touching
            // views that were already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.mSubscribeInfo1 = null;
            target.mCheckBox = null;

            toFlowerView.setOnClickListener(null);
            dismissView.setOnClickListener(null);
        }
    }
}
