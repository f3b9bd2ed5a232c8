/*
 * Binds the four views of a UserCenterAdapter.InviteViewHolder (an image, two text views and a
 * container layout) by ID and releases them on unbind. bindViews creates the InnerUnbinder before
 * any lookup, then finds each field as a required view and casts it to its declared type. The
 * unbinder returned to the caller is the only handle for nulling the fields again.
 */
package cn.callerio.news.ui.task;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;
import com.sunfusheng.glideimageview.GlideImageView;
import com.lordenor.wxrd.widget.DivideRelativeLayout;

public class UserCenterAdapter$InviteViewHolder$$ViewBinder<T extends UserCenterAdapter.InviteViewHolder> implements ViewBinder<T> {

    public Unbinder bind(Finder finder, T target, Object source) {
        return bindViews(finder, target, source);
    }

    protected UserCenterAdapter$InviteViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new UserCenterAdapter$InviteViewHolder$$ViewBinder.InnerUnbinder(target);
    }


    protected static class InnerUnbinder<T extends UserCenterAdapter.InviteViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Works once per binding: the first call nulls the four holder fields and then drops the
         * target, and any later call finds target null and throws IllegalStateException.
         */
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(this.target);
                this.target = null;
            }
        }

        protected void releaseViews(T target) {
            target.ivRedEnvelopeTask = null;
            target.redEnvelopeTaskTitle = null;
            target.redEnvelopeTaskHint = null;
            target.llRedEnvelopeTask = null;
        }
    }


    /**
     * Fields are assigned in declaration order; if one lookup throws, the fields before it stay
     * set on the holder and the unbinder is never returned.
     */
    public Unbinder bindViews(Finder finder, T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        target.ivRedEnvelopeTask = (GlideImageView) finder.castView(
                finder.findRequiredView(source, R.id.iv_red_envelope_task, "field 'ivRedEnvelopeTask'"),
                R.id.iv_red_envelope_task,
                "field 'ivRedEnvelopeTask'");
        target.redEnvelopeTaskTitle = (TextView) finder.castView(
                finder.findRequiredView(source, R.id.red_envelope_task_title, "field 'redEnvelopeTaskTitle'"),
                R.id.red_envelope_task_title,
                "field 'redEnvelopeTaskTitle'");
        target.redEnvelopeTaskHint = (TextView) finder.castView(
                finder.findRequiredView(source, R.id.red_envelope_task_hint, "field 'redEnvelopeTaskHint'"),
                R.id.red_envelope_task_hint,
                "field 'redEnvelopeTaskHint'");
        target.llRedEnvelopeTask = (DivideRelativeLayout) finder.castView(
                finder.findRequiredView(source, R.id.ll_red_envelope_task, "field 'llRedEnvelopeTask'"),
                R.id.ll_red_envelope_task,
                "field 'llRedEnvelopeTask'");
        return unbinder;
    }
}
