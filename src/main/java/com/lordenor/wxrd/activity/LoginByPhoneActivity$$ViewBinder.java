/*
 * Binds the phone login screen's views with Butter Knife. bindViews looks up each required view by
 * id in the source, casts it where the field type needs it, and stores it in the matching
 * LoginByPhoneActivity field. Four views also get debouncing click listeners that all forward to
 * target.onViewClicked. Those four views are recorded on an InnerUnbinder so that a single later
 * unbind() can detach their listeners and null every bound field. Binding must happen after the
 * layout is inflated, and the returned Unbinder may be used only once.
 */
package com.lordenor.wxrd.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

public class LoginByPhoneActivity$$ViewBinder<T extends LoginByPhoneActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Delegates all of the work to bindViews; the caller holds on to the returned Unbinder if
        // it wants to release the views later.
        return bindViews(finder, target, source);
    }

    public Unbinder bindViews(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so that each click-bound view can be stored on
        // it as soon as it is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails when the id is absent from the source, and the description string
        // names the field in that error; castView uses the same string if the view has the wrong
        // type.
        View viewById = finder.findRequiredView(source, R.id.titlebar_container, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(viewById, R.id.titlebar_container, "field 'mTitleBar'");
        View viewById1 = finder.findRequiredView(source, R.id.ll_container1, "field 'mContainer1'");
        target.mContainer1 = viewById1;
        View viewById2 = finder.findRequiredView(source, R.id.ll_container2, "field 'mContainer2'");
        target.mContainer2 = viewById2;
        View viewById3 = finder.findRequiredView(source, R.id.et_login_phone, "field 'mPhoneEditor'");
        target.mPhoneEditor = finder.castView(viewById3, R.id.et_login_phone, "field 'mPhoneEditor'");
        View viewById4 = finder.findRequiredView(source, R.id.et_login_pwd, "field 'mPwdEditor'");
        target.mPwdEditor = finder.castView(viewById4, R.id.et_login_pwd, "field 'mPwdEditor'");
        View viewById5 = finder.findRequiredView(source, R.id.iv_delete_phone, "field 'mDeletePhone'");
        target.mDeletePhone = viewById5;
        View viewById6 = finder.findRequiredView(source, R.id.iv_delete_pwd, "field 'mDeletePwd'");
        target.mDeletePwd = viewById6;
        View viewById7 = finder.findRequiredView(source, R.id.pb_progress, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(viewById7, R.id.pb_progress, "field 'mProgressBar'");
        // This view is both a field and a click target, so the description names the field and the
        // method.
        View viewById8 = finder.findRequiredView(source, R.id.tv_forgot_pwd, "field 'tvForgotPwd' and method 'onViewClicked'");
        target.tvForgotPwd = finder.castView(viewById8, R.id.tv_forgot_pwd, "field 'tvForgotPwd'");
        unbinder.forgotPwdView = viewById8;
        // Butter Knife's debouncing listener ignores further clicks until the next frame, so a
        // quick double tap calls onViewClicked only once.
        viewById8.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View viewById9 = finder.findRequiredView(source, R.id.tv_wechat, "field 'tvWechat'");
        target.tvWechat = finder.castView(viewById9, R.id.tv_wechat, "field 'tvWechat'");
        View viewById10 = finder.findRequiredView(source, R.id.tv_contact_service, "field 'tvContactService' and method 'onViewClicked'");
        target.tvContactService = finder.castView(viewById10, R.id.tv_contact_service, "field 'tvContactService'");
        unbinder.contactServiceView = viewById10;
        viewById10.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View viewById11 = finder.findRequiredView(source, R.id.holder_view, "field 'holderView'");
        target.holderView = finder.castView(viewById11, R.id.holder_view, "field 'holderView'");
        View viewById12 = finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'");
        target.rlContainer = finder.castView(viewById12, R.id.rl_container, "field 'rlContainer'");
        // The login button is bound only for clicks, so no target field is assigned and only the
        // unbinder keeps the reference.
        View viewById13 = finder.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
        unbinder.loginView = viewById13;
        viewById13.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View viewById14 = finder.findRequiredView(source, R.id.register_layout, "method 'onViewClicked'");
        unbinder.registerLayoutView = viewById14;
        viewById14.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        return unbinder;
    }

    /**
     * Subclass binders can override this to return their own InnerUnbinder subtype, which extends
     * releaseViews.
     */
    protected InnerUnbinder<T> createUnbinder(final T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target and the four click-bound views, so that listeners can be removed even after
     * the target fields have been nulled.
     */
    protected static class InnerUnbinder<T extends LoginByPhoneActivity> implements Unbinder {

        private T target;

        View forgotPwdView;

        View contactServiceView;

        View loginView;

        View registerLayoutView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call to unbind throws, because the first call cleared target.
            if(target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.releaseViews(target);
            // Clearing target after releaseViews both marks the bindings as released and drops the
            // reference to the activity.
            this.target = null;
        }

        /**
         * Nulls each field that bindViews set and detaches the four click listeners, in the same
         * order as binding.
         */
        protected void releaseViews(T target) {
            target.mTitleBar = null;
            target.mContainer1 = null;
            target.mContainer2 = null;
            target.mPhoneEditor = null;
            target.mPwdEditor = null;
            target.mDeletePhone = null;
            target.mDeletePwd = null;
            target.mProgressBar = null;
            forgotPwdView.setOnClickListener(null);
            target.tvForgotPwd = null;
            target.tvWechat = null;
            contactServiceView.setOnClickListener(null);
            target.tvContactService = null;
            target.holderView = null;
            target.rlContainer = null;
            loginView.setOnClickListener(null);
            registerLayoutView.setOnClickListener(null);
        }
    }
}
