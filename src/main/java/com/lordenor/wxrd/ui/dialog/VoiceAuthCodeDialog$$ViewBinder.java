/*
 * Binds the views of a VoiceAuthCodeDialog. bind stores the call view and the code text in the
 * dialog's fields and attaches no listeners, and unbind nulls both fields once.
 */
package com.lordenor.wxrd.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

public class VoiceAuthCodeDialog$$ViewBinder<T extends VoiceAuthCodeDialog> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        view = finder.findRequiredView(source, R.id.call, "field 'call'");
        // call is kept as a plain View, so it needs no castView step.
        target.call = view;
        view = finder.findRequiredView(source, R.id.voice_call_code, "field 'voice_call_code'");
        target.voice_call_code = finder.castView(view, R.id.voice_call_code, "field 'voice_call_code'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends VoiceAuthCodeDialog> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because target was nulled by the first one.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.call = null;
            target.voice_call_code = null;
        }
    }
}
