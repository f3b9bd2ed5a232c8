/*
 * Connects the login screen's views to the activity's fields, sets the click handler on the login
 * image, and returns an unbinder that undoes both. bindViews finds each view by id through the
 * Finder and casts it to the field's type. It also keeps the login view in the unbinder so that
 * its listener can be removed later. An unbinder can only be used once: calling unbind a second
 * time throws, because the first call cleared its target.
 */
package com.lordenor.wxrd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

public class LoginByWechatActivity$$ViewBinder<T extends LoginByWechatActivity> implements ViewBinder {

    protected static class InnerUnbinder<T extends LoginByWechatActivity> implements Unbinder {
        View loginView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The first unbind sets target to null, so a repeated call stops here instead of
            // passing null to clearBindings.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearBindings(this.target);
            this.target = null;
        }

        protected void clearBindings(T target) {
            target.mProgressBar = null;
            target.ivClose = null;
            target.rlContainer = null;
            // Removes the listener that bindViews set, which holds a reference to the activity.
            this.loginView.setOnClickListener(null);
            target.ivLogin = null;
            target.loginBg = null;
            target.tvPhone = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, Object obj, Object obj2) {
        // obj must be the activity being bound; the cast to T is unchecked.
        return bindViews(finder, (T) obj, obj2);
    }

    public Unbinder bindViews(Finder finder, T target, Object source) {
        InnerUnbinder<T> viewBinding = createUnbinder(target);
        // findRequiredView fails if source has no view with this id; the description string names
        // the field in the Finder's error message.
        View view = (View) finder.findRequiredView(source, R.id.pb_progress, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) finder.castView(view, R.id.pb_progress, "field 'mProgressBar'");
        view = (View) finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
        target.ivClose = (ImageView) finder.castView(view, R.id.iv_close, "field 'ivClose'");
        view = (View) finder.findRequiredView(source, R.id.rl_container, "field 'rlContainer'");
        target.rlContainer = (RelativeLayout) finder.castView(view, R.id.rl_container, "field 'rlContainer'");
        view = (View) finder.findRequiredView(source, R.id.iv_login, "field 'ivLogin' and method 'onViewClicked'");
        target.ivLogin = (ImageView) finder.castView(view, R.id.iv_login, "field 'ivLogin'");
        // The same view is both ivLogin and the click target; it is kept here so clearBindings can
        // remove its listener.
        viewBinding.loginView = view;
        view.setOnClickListener(new LoginByWechatActivity$$ViewBinder$1(this, target));
        view = (View) finder.findRequiredView(source, R.id.login_bg, "field 'loginBg'");
        target.loginBg = (ImageView) finder.castView(view, R.id.login_bg, "field 'loginBg'");
        view = (View) finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
        target.tvPhone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
        return viewBinding;
    }

    /**
     * Subclasses can override this to supply their own unbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }
}
