/*
 * Binds the four views of one exchange-option row into the adapter's inner ViewHolder and returns
 * an unbinder that clears them again. bindViews creates the unbinder first, then looks up each
 * view by resource id and casts it to its field type. unbind later nulls the same four fields, and
 * a second unbind throws.
 */
package cn.callerio.news.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

public class ExchangeHelper$TaskAdapter$ViewHolder$$ViewBinder<T extends ExchangeHelper.TaskAdapter.ViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with an exception naming the quoted field when the id is absent, so
    // every id below must exist in the inflated row layout.
    target.taskIcon = finder.castView(finder.findRequiredView(source, R.id.task_icon, "field 'taskIcon'"), R.id.task_icon, "field 'taskIcon'");
    target.leftTextView = finder.castView(finder.findRequiredView(source, R.id.left_textView, "field 'leftTextView'"), R.id.left_textView, "field 'leftTextView'");
    target.left_des = finder.castView(finder.findRequiredView(source, R.id.left_des, "field 'left_des'"), R.id.left_des, "field 'left_des'");
    target.rightUnCompleteTextView = finder.castView(finder.findRequiredView(source, R.id.right_unComplete_textView, "field 'rightUnCompleteTextView'"), R.id.right_unComplete_textView, "field 'rightUnCompleteTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Simple unbinder that will nullify any fields marked for binding.
   */
  protected static class InnerUnbinder<T extends ExchangeHelper.TaskAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the cleared flag: it is nulled after release, so calling unbind twice
      // throws here.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.taskIcon = null;
      target.leftTextView = null;
      target.left_des = null;
      target.rightUnCompleteTextView = null;
    }
  }
}
