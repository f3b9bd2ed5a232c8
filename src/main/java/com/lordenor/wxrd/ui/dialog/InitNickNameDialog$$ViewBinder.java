/*
 * Wires an InitNickNameDialog to its layout. bindViews fills mNickName and attaches debounced
 * listeners to the ok and cancel views, and both listeners forward to the dialog's onClick. It
 * returns an InnerUnbinder holding those two views, so that unbind can later clear the field and
 * detach the listeners.
 */
package com.lordenor.wxrd.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

public class InitNickNameDialog$$ViewBinder<T extends InitNickNameDialog>
        implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object source, Object unbinder) {
        return bindViews(finder, (T) source , unbinder);
    }

    /**
     * Views are looked up in the third argument, while the second is only the target whose field
     * is set; a missing view makes findRequiredView fail with the quoted field or method name.
     */
    public Unbinder bindViews(final Finder finder, final T dialog, Object unbinder) {
        android.view.View view;
        InnerUnbinder<T> innerUnbinder = createUnbinder(dialog);
        dialog.mNickName = (android.widget.TextView) finder.castView((View) finder.findRequiredView(unbinder, R.id.tv_nick_name, "field 'mNickName'"), R.id.tv_nick_name, "field 'mNickName'");
        view = (View) finder.findRequiredView(unbinder, R.id.tv_ok, "method 'onClick'");
        innerUnbinder.okView = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                dialog.onClick(view);
            }

        });
        view = (View) finder.findRequiredView(unbinder, R.id.tv_cancel, "method 'onClick'");
        innerUnbinder.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                dialog.onClick(view);
            }

        });
        return innerUnbinder;
    }

    /**
     * Subclasses can override this to return their own unbinder type.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends InitNickNameDialog> implements Unbinder {
        private T dialog;

        View okView;
        View cancelView;

        protected InnerUnbinder(T target) {
            this.dialog = target;
        }

        @Override
        public final void unbind() {
            // The target is cleared after the first unbind, so a second call throws instead of
            // releasing twice.
            if (dialog == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            releaseViews(dialog);

            dialog = null;
        }

        protected void releaseViews(final T target) {
            target.mNickName = null;
            okView.setOnClickListener(null);
            cancelView.setOnClickListener(null);
        }
    }
}
