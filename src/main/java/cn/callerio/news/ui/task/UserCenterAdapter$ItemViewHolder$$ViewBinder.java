/*
 * Connects each of the six views of a UserCenterAdapter.ItemViewHolder to the inflated item layout
 * and disconnects them on unbind. bind delegates to bindViews, which finds every ID as required,
 * casts it and stores it on the holder, then returns an InnerUnbinder that still references the
 * holder. releaseViews nulls the same six fields that bindViews sets, so the two lists must change
 * together when a field is added or removed.
 */
package cn.callerio.news.ui.task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;
import com.sunfusheng.glideimageview.GlideImageView;
import com.lordenor.wxrd.widget.DivideRelativeLayout;

public class UserCenterAdapter$ItemViewHolder$$ViewBinder<T extends UserCenterAdapter.ItemViewHolder> implements ViewBinder<T> {

    public Unbinder bind(Finder finder, T target, Object source) {
        return bindViews(finder, target, source);
    }

    protected UserCenterAdapter$ItemViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new UserCenterAdapter$ItemViewHolder$$ViewBinder.InnerUnbinder(target);
    }


    protected static class InnerUnbinder<T extends UserCenterAdapter.ItemViewHolder> implements Unbinder {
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

        /**
         * Clears exactly the fields set in bindViews; a field left out here would keep its view
         * referenced after unbind.
         */
        protected void releaseViews(T target) {
            target.ivLogo = null;
            target.tvName = null;
            target.view_point = null;
            target.llTitle = null;
            target.llDes = null;
            target.llContainer = null;
        }
    }


    public Unbinder bindViews(Finder finder, T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        target.ivLogo = (GlideImageView) finder.castView(
                finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'"),
                R.id.iv_logo,
                "field 'ivLogo'");
        target.tvName = (TextView) finder.castView(
                finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"),
                R.id.tv_name,
                "field 'tvName'");
        // view_point is declared as plain View, so the found view is stored without the castView
        // type check and any view with this ID is accepted.
        target.view_point = (View) finder.findRequiredView(source, R.id.view_point, "field 'view_point'");
        target.llTitle = (LinearLayout) finder.castView(
                finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'"),
                R.id.ll_title,
                "field 'llTitle'");
        // llDes is a TextView even though its ID starts with ll_, so the layout must put a
        // TextView under ll_des or castView throws.
        target.llDes = (TextView) finder.castView(
                finder.findRequiredView(source, R.id.ll_des, "field 'llDes'"),
                R.id.ll_des,
                "field 'llDes'");
        target.llContainer = (DivideRelativeLayout) finder.castView(
                finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'"),
                R.id.ll_container,
                "field 'llContainer'");
        return unbinder;
    }
}
