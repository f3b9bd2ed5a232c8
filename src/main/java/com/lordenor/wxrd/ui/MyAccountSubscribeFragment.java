/*
 * Lists the public accounts stored in the local subscribe table, ordered by ut descending, in a
 * pull-to-refresh list with a footer row after the entries. The same load runs when the activity
 * is created, on pull-down and on every SubscribeEvent from the bus, and it replaces the whole
 * list each time. Each database row is converted to a MyAccountSubscribe list item. Both the
 * footer and the empty view post a request to switch the pager to page 1, and tapping an entry
 * opens AccountDetailFragment. The progress bar belongs to the host and arrives through
 * bindProgressBar.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.MyAccountSubscribe;
import com.lordenor.wxrd.bean.SubscribeItem;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.event.SubscribeEvent;
import com.lordenor.wxrd.event.SubscribePageSelect;
import com.lordenor.wxrd.list.ListItem;
import com.lordenor.wxrd.list.adapter.MySubscribeAdapter;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * My subscribed public accounts (the local subscribe table), newest first, with a footer leading to
 * the recommended accounts page. Page 0 of the subscription pager.
 */
public class MyAccountSubscribeFragment extends MyFragment implements SubscribeTabFragment.OnSubscribeTabListener,
		MySubscribeAdapter.OnSubscribeClickListener {
	/**
	 * Annotated fields are filled by ViewHelper.init in onCreateView, which must run before
	 * onActivityCreated touches them.
	 */
	@ID(id = R.id.fv_frame)
	private FrameView frameView;
	@ID(id = R.id.lv_list)
	private PullToRefreshListView listView;
	/**
	 * Null until the host calls bindProgressBar; setLoading checks for that.
	 */
	private ProgressBar progressBar;
	private MySubscribeAdapter adapter;

	@Override
	public void bindProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_refreshlist_expand, container, false);
		ViewHelper.init(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only pull-down refresh is enabled, which is why the pull-up callback is empty.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setFooterShown(false);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PullToRefreshListView.InternalListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
				loadSubscribes();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
			}
		});
		frameView.setEmptyListener(v -> onMoreClicked());
		// The progress view shows before the first query; showSubscribes then switches to either
		// the empty or the content view.
		frameView.setProgressShown(true);
		loadSubscribes();
	}

	private void loadSubscribes() {
		setLoading(true);
		// No selection or arguments, so every row is read; a failed query is reported as a null
		// list and ends in the empty view.
		DbHelper.queryList(new SubscribeItem(), null, null, "ut DESC", this::showSubscribes, e -> showSubscribes(null));
	}

	private void setLoading(boolean loading) {
		if (null != progressBar) {
			progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
	}

	private void showSubscribes(ArrayList<SubscribeItem> list) {
		setLoading(false);
		// The result can arrive after the fragment has left its activity; the progress bar is
		// still hidden, but the list views are left alone.
		if (null == getActivity()) {
			return;
		}
		// Called on every result, success or empty, so the pull-down indicator never stays stuck.
		listView.onRefreshComplete();
		if (null == list || list.isEmpty()) {
			frameView.setEmptyShown(true);
			return;
		}
		ArrayList<ListItem> items = new ArrayList<>();
		for (SubscribeItem item : list) {
			MyAccountSubscribe subscribe = new MyAccountSubscribe();
			// The stored id is a string; parseId turns anything non-numeric into 0.
			subscribe.account_id = parseId(item.id);
			subscribe.account_name = item.name;
			subscribe.avatar = item.avatar;
			subscribe.description = item.description;
			subscribe.input_time = item.input_time;
			items.add(new ListItem(subscribe, MySubscribeAdapter.TYPE_ITEM));
		}
		// The footer is added only when there is at least one entry, because the empty case
		// returns above.
		items.add(new ListItem(null, MySubscribeAdapter.TYPE_FOOTER));
		// The adapter is created on the first non-empty result; later loads swap its items instead
		// of setting a new adapter.
		if (null == adapter) {
			adapter = new MySubscribeAdapter(getActivity(), true, items);
			adapter.setOnSubscribeClickListener(this);
			listView.setAdapter(adapter);
		} else {
			adapter.replaceAll(items);
		}
		frameView.setContainerShown(true);
	}

	/**
	 * "123" gives 123; "abc", an empty string or null gives 0, because Integer.parseInt throws
	 * NumberFormatException for each.
	 */
	private static int parseId(String id) {
		try {
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void onMoreClicked() {
		// Page index 1 of the subscription pager, the recommended-accounts page.
		BusProvider.post(new SubscribePageSelect(1));
	}

	@Override
	public void onSubscribeClicked(MyAccountSubscribe item) {
		Bundle args = new Bundle();
		args.putString("title", item.account_name);
		// The id goes back to a string, so a row whose id failed to parse opens with "0".
		args.putString("account_id", String.valueOf(item.account_id));
		MoreActivity.startFragmentActivity((Activity) getActivity(), AccountDetailFragment.class, args);
	}

	/**
	 * Delivered through the otto bus; any subscribe change reloads the whole list from the
	 * database.
	 */
	@Subscribe
	public void onSubscribeEvent(SubscribeEvent event) {
		loadSubscribes();
	}
}
