/*
 * Binds the seven views of a UserCenterAdapter.ShareViewHolder, from a rounded text view to the
 * share GridView, and releases them on unbind. bindViews makes the InnerUnbinder first, then
 * resolves each required ID in turn and stores the result on the holder. unbind runs releaseViews
 * once and then forgets the holder, so calling it twice raises IllegalStateException.
 */
package cn.callerio.news.ui.task;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.flyco.roundview.RoundTextView;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.widget.DivideLinearLayout;

public class UserCenterAdapter$ShareViewHolder$$ViewBinder<T extends UserCenterAdapter.ShareViewHolder> implements ViewBinder<T> {

    public Unbinder bind(Finder finder, T target, Object source) {
        return bindViews(finder, target, source);
    }

    protected UserCenterAdapter$ShareViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new UserCenterAdapter$ShareViewHolder$$ViewBinder.InnerUnbinder(target);
    }


    /**
     * Holds a strong reference to the holder until unbind, so the holder's views stay reachable
     * for as long as the unbinder itself is kept.
     */
    protected static class InnerUnbinder<T extends UserCenterAdapter.ShareViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(this.target);
                this.target = null;
            }
        }

        protected void releaseViews(T target) {
            target.tvLine = null;
            target.tvTitle = null;
            target.tvInfo = null;
            target.viewPoint = null;
            target.gvShare = null;
            target.llContainer = null;
            target.llTitle = null;
        }
    }


    public Unbinder bindViews(Finder finder, T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        target.tvLine = (RoundTextView) finder.castView(
                finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'"),
                R.id.tv_line,
                "field 'tvLine'");
        target.tvTitle = (TextView) finder.castView(
                finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"),
                R.id.tv_title,
                "field 'tvTitle'");
        target.tvInfo = (TextView) finder.castView(
                finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'"),
                R.id.tv_info,
                "field 'tvInfo'");
        // viewPoint and llTitle are typed as View and skip castView; the item holder casts the
        // same view_point and ll_title IDs to other types, which works because each holder is
        // bound against its own layout.
        target.viewPoint = (View) finder.findRequiredView(source, R.id.view_point, "field 'viewPoint'");
        target.gvShare = (GridView) finder.castView(
                finder.findRequiredView(source, R.id.gv_share, "field 'gvShare'"),
                R.id.gv_share,
                "field 'gvShare'");
        // Here ll_container must be a DivideLinearLayout, while the banner and item holders expect
        // a DivideRelativeLayout under the same ID.
        target.llContainer = (DivideLinearLayout) finder.castView(
                finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'"),
                R.id.ll_container,
                "field 'llContainer'");
        target.llTitle = (View) finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
        return unbinder;
    }
}
