/*
 * Binds the five header views of the exchange screen (task container, banner, balance text,
 * balance row and record row) into ExchangeHelper.ViewHolder and returns an unbinder that releases
 * them. Every lookup is required, so the screen layout must contain each id. The unbinder nulls
 * the same five fields and refuses a second unbind.
 */
package cn.callerio.news.helper;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.widget.listview.linearforlistview.LinearLayoutForListView;

public class ExchangeHelper$ViewHolder$$ViewBinder<T extends ExchangeHelper.ViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // castView casts the found view to the declared field type, here LinearLayoutForListView, so a
    // tasks_layout of another view type fails at bind time instead of on first use.
    target.tasksLayout = finder.castView(finder.findRequiredView(source, R.id.tasks_layout, "field 'tasksLayout'"), R.id.tasks_layout, "field 'tasksLayout'");
    target.bannerGuideContent = finder.castView(finder.findRequiredView(source, R.id.banner_guide_content, "field 'bannerGuideContent'"), R.id.banner_guide_content, "field 'bannerGuideContent'");
    target.tvDouzi = finder.castView(finder.findRequiredView(source, R.id.tv_douzi, "field 'tvDouzi'"), R.id.tv_douzi, "field 'tvDouzi'");
    target.llDouzi = finder.castView(finder.findRequiredView(source, R.id.ll_douzi, "field 'llDouzi'"), R.id.ll_douzi, "field 'llDouzi'");
    target.llRecord = finder.castView(finder.findRequiredView(source, R.id.ll_record, "field 'llRecord'"), R.id.ll_record, "field 'llRecord'");
    return unbinder;
  }

  /**
   * Overriding this lets a subclass binder return an InnerUnbinder subclass that also releases its
   * own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Simple unbinder that will nullify any fields marked for binding.
   */
  protected static class InnerUnbinder<T extends ExchangeHelper.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    /**
     * Clears only the holder's references; the views themselves stay in their parent.
     */
    protected void releaseViews(T target) {
      target.tasksLayout = null;
      target.bannerGuideContent = null;
      target.tvDouzi = null;
      target.llDouzi = null;
      target.llRecord = null;
    }
  }
}
