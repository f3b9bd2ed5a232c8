/*
 * Binds the fragment's view fields to views found in a layout and puts a debounced click handler
 * on the back button. bind looks up each required view by id in the source and casts it to the
 * field's type before assigning it. The back view is kept on the returned InnerUnbinder so that
 * its listener can be detached later. Calling unbind clears every bound field and the back
 * listener, and a second call throws because the first call drops the target reference.
 */
package com.lordenor.wxrd.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.flyco.roundview.RoundTextView;
import com.ldfs.wxkd.R;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.SearchView;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;
import com.lordenor.wxrd.widget.listview.linearforlistview.LinearLayoutForListView;

public class ComprehensiveSearchFragment$$ViewBinder<T extends ComprehensiveSearchFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    // findRequiredView fails with the quoted field description if the id is absent from the
    // source; castView then converts the found view to the field's declared type.
    target.mSearchView = finder.castView(finder.findRequiredView(source, R.id.sv_search_view, "field 'mSearchView'"), R.id.sv_search_view, "field 'mSearchView'");
    target.mFrameView = finder.castView(finder.findRequiredView(source, R.id.fv_frame, "field 'mFrameView'"), R.id.fv_frame, "field 'mFrameView'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.lv_list, "field 'mListView'"), R.id.lv_list, "field 'mListView'");
    // mSearchHeader is declared as a plain View, so it is assigned without a cast.
    target.mSearchHeader = finder.findRequiredView(source, R.id.in_search_header, "field 'mSearchHeader'");
    target.mHistoryTitle = finder.castView(finder.findRequiredView(source, R.id.tv_history_title, "field 'mHistoryTitle'"), R.id.tv_history_title, "field 'mHistoryTitle'");
    target.mLayoutListView = finder.castView(finder.findRequiredView(source, R.id.ll_history_records, "field 'mLayoutListView'"), R.id.ll_history_records, "field 'mLayoutListView'");
    target.ll_header = finder.castView(finder.findRequiredView(source, R.id.ll_header, "field 'll_header'"), R.id.ll_header, "field 'll_header'");
    target.ll_hot_header = finder.castView(finder.findRequiredView(source, R.id.ll_hot_container, "field 'll_hot_header'"), R.id.ll_hot_container, "field 'll_hot_header'");
    target.tvLocalSearchh = finder.castView(finder.findRequiredView(source, R.id.tv_local_search, "field 'tvLocalSearchh'"), R.id.tv_local_search, "field 'tvLocalSearchh'");
    // The back view is held by the unbinder, not the target, because the fragment has no field for
    // it and unbind needs it to remove the listener.
    unbinder.backView = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ((View) unbinder.backView).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Clicks are forwarded to the fragment's onClick, which switches on the view id.
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ComprehensiveSearchFragment> implements Unbinder {
    View backView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled at the end of this method, so this check rejects any second call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mSearchView = null;
      target.mFrameView = null;
      target.mListView = null;
      target.mSearchHeader = null;
      target.mHistoryTitle = null;
      target.mLayoutListView = null;
      target.ll_header = null;
      target.ll_hot_header = null;
      target.tvLocalSearchh = null;

      backView.setOnClickListener(null);
      backView = null;
    }
  }
}
