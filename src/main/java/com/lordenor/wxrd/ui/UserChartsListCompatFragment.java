/*
 * Ranking list of users' articles, built on AbsListFragmentCompat with the layout and
 * "user_article_list" endpoint from the annotation. A row of ranking tabs and a slide-down type
 * panel each call loadData with the inherited currentType and currentMenu, replacing only the
 * chosen value. Each result is parsed into UserCharts rows and given to the adapter with one
 * trailing null entry. The panel is opened or closed by its label row, by its background, or by a
 * pager change. A network change event reloads the current selection.
 */
package com.lordenor.wxrd.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.squareup.otto.Subscribe;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.bean.UserCharts;
import com.lordenor.wxrd.event.NetEvent;
import com.lordenor.wxrd.list.adapter.UserChartsAdapter;
import com.lordenor.wxrd.util.CompatUtils;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.widget.TextMenuLayout;
import com.lordenor.wxrd.widget.TitleBar;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;

import java.util.ArrayList;

@AbsListFragmentCompat.Action(layout = R.layout.fragment_user_charts_compat, url = "user_article_list")
public class UserChartsListCompatFragment extends AbsListFragmentCompat<UserChartsAdapter> implements RankingListFragment.OnPagerSelectListener {

    /**
     * The showTitle flag goes into the arguments so it is still there when the fragment is
     * re-created.
     */
    public static Fragment newInstance(boolean showTitle) {
        Fragment fragment = new UserChartsListCompatFragment();
        Bundle args = new Bundle();
        args.putBoolean("showTitle", showTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @ID(id = R.id.titlebar_container)
    private TitleBar titleBar;

    @ID(id = R.id.tl_menu_layout)
    private TextMenuLayout menuLayout;

    @ID(id = R.id.fv_usercharts_menus)
    View menusView;

    @ID(id = R.id.tl_type_layout)
    private TextMenuLayout typeLayout;

    @ID(id = R.id.tv_item)
    private TextView itemView;

    /**
     * Read in onCreate; stays false when the fragment has no arguments.
     */
    private boolean showTitle;
    /**
     * Label of the panel toggle before any toggling, restored whenever the panel closes.
     */
    private String originalTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            showTitle = arg.getBoolean("showTitle");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.rl_item_menu).setOnClickListener(this::onItemMenuClicked);
        view.findViewById(R.id.fv_usercharts_menus).setOnClickListener(this::onMenuBackgroundClicked);
    }

    final void onItemMenuClicked(View view) {
        toggleMenu();
    }

    private void onMenuBackgroundClicked(View view) {
        toggleMenu();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBar.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        titleBar.setTitle(R.string.we_media_ranking_list_subtitle);
        titleBar.setBackListener(this::onBackClicked);

        // Captured before any toggle can replace the label with the pack-up text.
        originalTitle = itemView.getText().toString();
        final String[] nameArrays = App.getStringArray(R.array.user_chars_menus);

        menuLayout.setMenu(App.getStringArray(R.array.user_charts_title));
        // Tab indexes start at 0 but are sent as index+1, so the first tab loads menu 1.
        menuLayout.setOnMenuSelectListener(this::loadRankingPage);

        // Position indexes user_chars_menus, so that array needs an entry for every item of the
        // type menu.
        typeLayout.setOnMenuSelectListener(position -> onMenuSelected(nameArrays, position));
        // Deferred until layout, because the panel's height is 0 before that and the hide offset
        // is based on it.
        CompatUtils.onLayoutReady(menusView, (immediate, animation) -> initMenu(immediate, animation));
    }

    private void onBackClicked(View view) {
        getActivity().finish();
    }

    private void loadRankingPage(int menu) {
        loadData(currentType, menu + 1);
    }

    /**
     * Toggling first closes the panel and restores the original label; the next line then replaces
     * that label with the chosen type's name.
     */
    private void onMenuSelected(String[] nameArrays, int position) {
        toggleMenu();
        itemView.setText(nameArrays[position]);
        loadData(position, currentMenu);
    }

    // Hides the menu panel at start, moving it up by its own height unless immediate.
    private void initMenu(boolean immediate, int animation) {
        if (!immediate) {
            ViewHelper.setTranslationY(menusView, -menusView.getHeight());
        }
        menusView.setVisibility(View.GONE);
    }

    @Override
    public void onResult(boolean refresh, String result) {
        // The JSON result is parsed into a list of UserCharts and passed on with the refresh flag.
        JsonUtils.fetchList(result, UserCharts.class, list -> onChartsLoaded(refresh, list));
    }

    private void onChartsLoaded(boolean refresh, ArrayList<UserCharts> list) {
        if (getActivity() != null) {
            if (adapter == null) {
                // Every path keeps a single null as the last element.
                list.add(null);
                listView.setAdapter(adapter = new UserChartsAdapter(getActivity(), list));
            } else if (refresh) {
                list.add(null);
                adapter.replaceAll(list);
                // After a refresh the list scrolls back to the top row.
                listView.getRefreshableView().setSelection(0);
            } else {
                // On append, the old trailing null is removed before the new page, with its own
                // null, is added. For example, [a, b, null] plus [c] becomes [a, b, c, null]. Page
                // advances only in this branch.
                final ArrayList<UserCharts> items = adapter.getItems();
                if (items != null && !items.isEmpty()) {
                    items.remove(items.size() - 1);
                }
                list.add(null);
                adapter.addAll(list);
                page++;
            }
        }
    }

    private void toggleMenu() {
        // A visible panel is hidden and a hidden one shown; animateMenu's flag means the panel is
        // currently shown.
        animateMenu(menusView.getVisibility() == View.VISIBLE);
    }

    private void animateMenu(boolean b) {
        if (menusView == null)
            return;
        if (itemView != null) {
            // While the panel is open the label reads as the pack-up text, and once it is closed
            // it reads as the original title.
            itemView.setText(b ? originalTitle : App.getStr(R.string.pack_up));
        }
        CompatUtils.runAction((immediate, animation) -> setMenuShown(b, immediate, animation));
    }

    // Hides the menu panel when shown is true and shows it otherwise, sliding it unless immediate.
    private void setMenuShown(final boolean shown, boolean immediate, int animation) {
        if (immediate) {
            menusView.setVisibility(shown ? View.GONE : View.VISIBLE);
        } else {
            menusView.setVisibility(View.VISIBLE);
            // The panel is made visible first so the slide can be seen: it moves to minus its
            // height to hide or to 0 to show over 300 ms, and its final visibility is set when the
            // animation ends.
            ViewPropertyAnimator.animate(menusView).translationY(shown ? -menusView.getHeight() : 0).setDuration(300L).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    menusView.clearAnimation();
                    menusView.setVisibility(shown ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onPagerSelected(int position) {
        // A page change always runs the hide path, even if the panel is already hidden.
        animateMenu(true);
    }

    @Subscribe
    public void onNetChangeEvent(NetEvent event) {
        // Reloads with the current type and tab whenever a network change event is posted.
        loadData(currentType, currentMenu);
    }
}
