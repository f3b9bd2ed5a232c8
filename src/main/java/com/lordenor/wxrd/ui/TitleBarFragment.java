/*
 * Base fragment that stacks a shared title bar above a subclass's content view in a vertical
 * layout, with the bar's back button finishing the activity. Subclasses provide content through
 * createContentView and change the bar through the setters.
 */
package com.lordenor.wxrd.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.widget.TitleBar;

public abstract class TitleBarFragment extends MyFragment {

    private TitleBar titleBar;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        View content = createContentView(context, inflater, container, savedInstanceState);
        LinearLayout layout = new LinearLayout(context);
        titleBar = (TitleBar) View.inflate(inflater.getContext(), R.layout.title_bar, null);
        layout.setBackgroundResource(R.color.app_bg);
        // A clickable root consumes taps on empty areas, so they do not reach views behind this
        // fragment.
        layout.setClickable(true);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The bar takes full width and a fixed height from the actionBar_Size dimension; the
        // content fills the rest.
        layout.addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, (int) App.getDimension(R.dimen.actionBar_Size));
        layout.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in the constructor because titleBar exists only after onCreateView.
        titleBar.setBackListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        getActivity().finish();
    }

    /**
     * The title and loading setters need onCreateView to have run first, since titleBar is null
     * until then.
     */
    public void setTitle(@StringRes int id) {
        titleBar.setTitle(id);
    }

    public void setTitle(String text) {
        titleBar.setTitle(text);
    }

    public void setLoading(boolean b) {
        titleBar.setLoading(b);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public abstract View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
