/*
 * Fills the two view fields of a UserCenterAdapter.BannerViewHolder from a row view and clears
 * them again later. bind hands off to bindViews, which creates the unbinder first, then finds each
 * ID through the Finder and stores the cast view on the holder. The returned InnerUnbinder keeps
 * the holder until unbind nulls the same fields.
 */
package cn.callerio.news.ui.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.widget.DivideRelativeLayout;

public class UserCenterAdapter$BannerViewHolder$$ViewBinder<T extends UserCenterAdapter.BannerViewHolder> implements ViewBinder<T> {

    public Unbinder bind(Finder finder, T target, Object source) {
        return bindViews(finder, target, source);
    }

    protected UserCenterAdapter$BannerViewHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new UserCenterAdapter$BannerViewHolder$$ViewBinder.InnerUnbinder(target);
    }


    /**
     * The target doubles as the released flag: once unbind sets it to null, a second call throws
     * instead of running releaseViews on null.
     */
    protected static class InnerUnbinder<T extends UserCenterAdapter.BannerViewHolder> implements Unbinder {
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
            target.bannerGuideContent = null;
            target.llContainer = null;
        }
    }


    /**
     * findRequiredView throws when an ID is absent from source, and castView throws on a view of
     * the wrong type, so a mismatched layout fails here rather than leaving a null field.
     */
    public Unbinder bindViews(Finder finder, T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        target.bannerGuideContent = (cn.bingoogolapple.bgabanner.BGABanner) finder.castView(
                finder.findRequiredView(source, R.id.banner_guide_content, "field 'bannerGuideContent'"),
                R.id.banner_guide_content,
                "field 'bannerGuideContent'");
        target.llContainer = (DivideRelativeLayout) finder.castView(
                finder.findRequiredView(source, R.id.ll_container, "field 'llContainer'"),
                R.id.ll_container,
                "field 'llContainer'");
        return unbinder;
    }
}
