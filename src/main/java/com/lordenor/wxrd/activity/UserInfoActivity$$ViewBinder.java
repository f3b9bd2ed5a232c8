/*
 * Binds the user-info screen's view fields to views looked up by id in source, and sets up ten
 * click listeners that all forward to the target's onClick. bindViews first creates the
 * InnerUnbinder through createUnbinder, then looks up each view in turn and fills both the
 * activity field and, for clickable views, the matching unbinder field. The returned InnerUnbinder
 * keeps the target and those clickable views. Its unbind() removes the listeners and nulls the
 * activity's fields, and may run only once.
 */
package com.lordenor.wxrd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.widget.BothTextView;
import com.lordenor.wxrd.widget.DivideRelativeLayout;
import com.lordenor.wxrd.widget.TitleBar;

/**
 * The bound on T lets one binder serve UserInfoActivity and any subclass, since every field and
 * onClick it touches is reached through the UserInfoActivity type.
 */
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return bindViews(finder, target, source);
    }

    /**
     * Holds the target until unbind() and keeps its own references to every view that got a click
     * listener, so the listeners can still be removed after the activity's fields are cleared.
     */
    protected static class InnerUnbinder<T extends UserInfoActivity> implements Unbinder {
        /**
         * Each of these view fields is set in bindViews next to the setOnClickListener call for
         * the same view; releaseViews expects all ten to be non-null.
         */
        View addressView;
        View alipayView;
        View layoutCoverView;
        View logoutView;
        View nameView;
        View phoneView;
        View qqView;
        View resetPwdView;
        View sexView;
        private T mTarget;
        View wxView;

        protected InnerUnbinder(T target) {
            this.mTarget = target;
        }

        @Override
        public final void unbind() {
            // mTarget doubles as the bound/unbound flag, so a second unbind() fails here instead
            // of touching views again.
            if (this.mTarget == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // releaseViews runs before mTarget is cleared because it needs the target to null its
            // fields.
            releaseViews(this.mTarget);
            this.mTarget = null;
        }

        protected void releaseViews(T target) {
            target.mTitleBar = null;
            // Listeners are detached through the unbinder's own view references, so this works
            // whatever the activity has done with its fields.
            this.layoutCoverView.setOnClickListener(null);
            target.mLayout = null;
            target.mCover = null;
            this.nameView.setOnClickListener(null);
            target.mUserName = null;
            this.sexView.setOnClickListener(null);
            target.mUserSex = null;
            target.mBindPhone = null;
            target.mBindSina = null;
            this.qqView.setOnClickListener(null);
            target.mBindQQ = null;
            this.wxView.setOnClickListener(null);
            target.mBindWx = null;
            this.alipayView.setOnClickListener(null);
            target.mBindAlipay = null;
            this.resetPwdView.setOnClickListener(null);
            target.mResetPassWrod = null;
            target.bvLevel = null;
            target.leveName = null;
            target.leveValue = null;
            // The address, bind-phone and logout views have only a click binding and no activity
            // field, so clearing their listeners is the only cleanup they need.
            this.addressView.setOnClickListener(null);
            this.phoneView.setOnClickListener(null);
            this.logoutView.setOnClickListener(null);
        }
    }

    public Unbinder bindViews(Finder finder, final T target, Object source) {
        // The cast is needed because createUnbinder can be overridden; an override has to return
        // an InnerUnbinder for the field writes below to work.
        @SuppressWarnings("unchecked") InnerUnbinder<T> unbinder = (InnerUnbinder<T>)createUnbinder(target);
        // findRequiredView fails when the id is absent from source and castView fails when the
        // view has another type. The description string names the field in that failure.
        target.mTitleBar = (TitleBar)finder.castView((View)finder.findRequiredView(source, R.id.titlebar_container, "field 'mTitleBar'"), R.id.titlebar_container, "field 'mTitleBar'");
        View view = (View)finder.findRequiredView(source, R.id.ll_user_cover, "field 'mLayout' and method 'onClick'");
        // mLayout is declared as a plain View, so the looked-up view is stored without castView.
        target.mLayout = view;
        unbinder.layoutCoverView = view;
        // A DebouncingOnClickListener drops a click that comes in before the previous debounced
        // click has been handled, so a fast double tap does not open two dialogs or start two
        // requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view forwards to the same target.onClick, which switches on the
                // view id to choose the action.
                target.onClick(v);
            }
        });
        target.mCover = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_user_cover, "field 'mCover'"), R.id.iv_user_cover, "field 'mCover'");
        view = (View)finder.findRequiredView(source, R.id.bv_user_name, "field 'mUserName' and method 'onClick'");
        target.mUserName = (BothTextView)finder.castView(view, R.id.bv_user_name, "field 'mUserName'");
        unbinder.nameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.bv_user_sex, "field 'mUserSex' and method 'onClick'");
        target.mUserSex = (BothTextView)finder.castView(view, R.id.bv_user_sex, "field 'mUserSex'");
        unbinder.sexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mBindPhone = (BothTextView)finder.castView((View)finder.findRequiredView(source, R.id.fv_bind_phone, "field 'mBindPhone'"), R.id.fv_bind_phone, "field 'mBindPhone'");
        target.mBindSina = (BothTextView)finder.castView((View)finder.findRequiredView(source, R.id.fv_bind_sina, "field 'mBindSina'"), R.id.fv_bind_sina, "field 'mBindSina'");
        view = (View)finder.findRequiredView(source, R.id.fv_bind_qq, "field 'mBindQQ' and method 'onClick'");
        target.mBindQQ = (BothTextView)finder.castView(view, R.id.fv_bind_qq, "field 'mBindQQ'");
        unbinder.qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.fv_bind_wx, "field 'mBindWx' and method 'onClick'");
        target.mBindWx = (BothTextView)finder.castView(view, R.id.fv_bind_wx, "field 'mBindWx'");
        unbinder.wxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.bv_user_alipay, "field 'mBindAlipay' and method 'onClick'");
        target.mBindAlipay = (BothTextView)finder.castView(view, R.id.bv_user_alipay, "field 'mBindAlipay'");
        unbinder.alipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.tv_reset_pwd, "field 'mResetPassWrod' and method 'onClick'");
        target.mResetPassWrod = (TextView)finder.castView(view, R.id.tv_reset_pwd, "field 'mResetPassWrod'");
        unbinder.resetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.bvLevel = (DivideRelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.bv_level, "field 'bvLevel'"), R.id.bv_level, "field 'bvLevel'");
        target.leveName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_level_name, "field 'leveName'"), R.id.tv_level_name, "field 'leveName'");
        target.leveValue = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_level_value, "field 'leveValue'"), R.id.tv_level_value, "field 'leveValue'");
        // These three ids are bound for clicks only, so no castView is done and no activity field
        // is set.
        view = (View)finder.findRequiredView(source, R.id.bv_user_address, "method 'onClick'");
        unbinder.addressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.dl_bind_phone, "method 'onClick'");
        unbinder.phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.tv_login_out, "method 'onClick'");
        unbinder.logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The caller keeps this unbinder and must call unbind() once when the views go away.
        return unbinder;
    }

    /**
     * This is the single point where the unbinder is made, so a subclass can return an extended
     * InnerUnbinder that releases more views.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }
}
