/*
 * Searches accounts by keyword and shows the paged results in a pull-to-refresh list, where items
 * can be opened or subscribed to. When nothing is found, a row leads to the add-account screen.
 * search clears the old results, and requestItems sends an account_list request that ends in
 * showItems or onSearchError. keyword, page and searchAdapter are shared state: the adapter is
 * created on the first non-empty result and then reused, and page only advances when a result is
 * appended. Subscribe events update the adapter's items in place.
 */
package com.lordenor.wxrd.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ldfs.wxkd.R;
import com.squareup.otto.Subscribe;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.bean.SubscribeItem;
import com.lordenor.wxrd.event.SubscribeEvent;
import com.lordenor.wxrd.list.adapter.SearchNumberAdapter;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.util.InputMethodUtils;
import com.lordenor.wxrd.util.ServerUtils;
import com.lordenor.wxrd.util.StringUtils;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.SearchView;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

public class AccountSubscribeSearchFragment extends MyFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<PullToRefreshListView.InternalListView> {

	private Unbinder unbinder;

	@BindView(R.id.lv_list)
	PullToRefreshListView mListView;

	@BindView(R.id.rl_add_number)
	View mAddLayout;

	@BindView(R.id.fv_frame)
	FrameView mFrameView;

	@BindView(R.id.sv_search_view)
	SearchView mSearchView;

	SearchNumberAdapter searchAdapter;

	/**
	 * The last keyword searched. search skips a repeat of it, and openAddAccount and onClick pass
	 * it to the add-account screen.
	 */
	String keyword;

	/**
	 * The last loaded page. Pulling up asks for page + 1, and showItems raises page when it
	 * appends to a non-empty list.
	 */
	int page;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_subscribe_search, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only pulling from the end is enabled, and that loads the next page. The pull-down
		// handler does nothing.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mSearchView.showInput();
		mSearchView.setHintText(R.string.search_number);
		mSearchView.setOnSearchListener(new SearchListener(this));

		Bundle bundle = getArguments();
		if (bundle != null) {
			String word = bundle.getString("word");
			// A non-empty word argument starts a search on page 1 right away.
			if (!TextUtils.isEmpty(word)) {
				page = 1;
				search(word, page);
			}
		}
	}

	/** Lets the search listener start a search on the given fragment. */
	static void startSearch(AccountSubscribeSearchFragment fragment, String s, int page) {
		fragment.search(s, page);
	}

	private void search(String s, int page) {
		// Searching the same non-empty keyword twice in a row sends no request. onTextChanged sets
		// keyword to null, which allows the same text to be searched again.
		if (!TextUtils.isEmpty(keyword) && keyword.equals(s)) {
			return;
		}
		keyword = s;
		// The adapter is kept and only emptied, so showItems fills it again with the next
		// non-empty result as a first page.
		if (searchAdapter != null) {
			searchAdapter.clearItems();
		}
		mFrameView.setProgressShown(true);
		InputMethodUtils.hideKeyboard(getActivity());
		requestItems(keyword, page);
	}

	private void requestItems(String keyword, int page) {
		String word = StringUtils.formatKeyword(keyword);
		// If formatting leaves the keyword empty, the error state is shown instead of sending a
		// request.
		if (TextUtils.isEmpty(word)) {
			mFrameView.setErrorShown(true);
			return;
		}
		mSearchView.setEditText(keyword);
		// The failure lambda captures this keyword and page, so a retry asks for the same page.
		RxHttp.callItems(this, "account_list", SubscribeItem.class, this::showItems, (isHttp, e) -> onSearchError(keyword, page, isHttp, e), -1, page, word);
	}

	private void showItems(ArrayList items, Boolean hasMore, Map params) {
		// A response can arrive after the fragment has been detached. In that case no view is
		// touched.
		if (getActivity() != null) {
			mAddLayout.setVisibility(View.GONE);
			if (items == null || items.isEmpty()) {
				// The empty state and the add row appear only while no adapter exists yet.
				if (searchAdapter == null) {
					mAddLayout.setVisibility(View.VISIBLE);
					mFrameView.setEmptyShown(true);
				}
			} else {
				if (searchAdapter == null) {
					searchAdapter = new SearchNumberAdapter(getActivity(), items);
					mListView.setAdapter(searchAdapter);
					searchAdapter.setOnSubscribeListener(this::subscribe);
				} else {
					// After search clears the adapter, the next result fills it without raising
					// page. For example: search loads page 1, a pull asks for 2, the result is
					// appended, and page becomes 2.
					if (!searchAdapter.isEmpty()) {
						++page;
					}
					searchAdapter.addAll(items);
				}
				// The footer stays visible only while the server reports more pages.
				mListView.setFooterShown(hasMore);
				mFrameView.setContainerShown(true);
			}
			mListView.onRefreshComplete();
		}
	}

	private void subscribe(TextView label, SubscribeItem item) {
		// Requests the opposite of the item's current isSub state.
		ServerUtils.subscribeAccount(getActivity(), label, item, !item.isSub, item.account, String.valueOf(item.id), null);
	}

	final void onSearchError(String keyword, int page, boolean isHttp, HttpException e) {
		if (getActivity() != null) {
			// Codes 4 and 5 are treated as "no results", and -1 offers a retry only when the list
			// is empty. Any other code offers a retry through the frame view or, when items are
			// already shown, through the list footer.
			switch (e.code) {
				default:
					if (searchAdapter == null || searchAdapter.isEmpty()) {
						mFrameView.setRepeatRunnable(() -> retryRepeat(keyword, page));
					} else {
						mListView.setFooterTryListener(() -> retryFooter(keyword, page));
					}
					break;
				case 4:
				case 5:
					if (searchAdapter == null || searchAdapter.isEmpty()) {
						// nothing found: offer to ask for the account
						mAddLayout.setVisibility(View.VISIBLE);
						mFrameView.setEmptyShown(true);
					} else {
						mListView.setFooterShown(false);
					}
					break;
				// Repeat
				case -1:
					if (searchAdapter == null || searchAdapter.isEmpty()) {
						mFrameView.setRepeatRunnable(() -> retryEmpty(keyword, page));
					}
					break;
			}
			mListView.onRefreshComplete();
		}
	}

	/**
	 * Each retry requests again the keyword and page that were captured when the error happened.
	 */
	final void retryEmpty(String keyword, int page) {
		requestItems(keyword, page);
	}

	final void retryRepeat(String keyword, int page) {
		requestItems(keyword, page);
	}

	final void retryFooter(String keyword, int page) {
		requestItems(keyword, page);
	}

	private void addHeader() {
		if (getActivity() != null) {
			ListView listView = (ListView) mListView.getRefreshableView();
			View header = LayoutInflater.from(getActivity()).inflate(R.layout.search_number_header, null);
			listView.addHeaderView(header);
			// A click on the header opens the add-account screen with the current keyword.
			header.setOnClickListener(this::openAddAccount);
		}
	}

	private void openAddAccount(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("word", keyword);
		MoreActivity.startFragmentActivity(getActivity(), AccountAddFragment.class, bundle);
	}

	/**
	 * Called by the binder's listeners for the back view and the add-number row.
	 */
	@OnClick({ R.id.iv_back, R.id.rl_add_number })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				if (getActivity() != null) {
					getActivity().finish();
				}
				break;
			case R.id.rl_add_number:
				Bundle bundle = new Bundle();
				bundle.putString("word", keyword);
				MoreActivity.startFragmentActivity(getActivity(), AccountAddFragment.class, bundle);
				break;
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
		if (searchAdapter != null) {
			// Asks for the page after the last loaded one. page itself changes only in showItems,
			// once the page arrives.
			requestItems(keyword, page + 1);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header views shift list positions, so their count is subtracted to get the adapter
		// index.
		SubscribeItem item = searchAdapter.getItem(position - ((ListView) mListView.getRefreshableView()).getHeaderViewsCount());
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(item.name)) {
			// Removes <em> tags: "<em>News</em> Daily" becomes "News Daily".
			bundle.putString("title", item.name.replaceAll("</?em>", ""));
		}
		bundle.putString("account_id", String.valueOf(item.id));
		MoreActivity.startFragmentActivity(getActivity(), AccountDetailFragment.class, bundle);
	}

	/** 订阅状态改表 **/
	@Subscribe
	public void onSubscribeEvent(SubscribeEvent event) {
		// Events that arrive before the first result, or that carry no item, are ignored.
		if (searchAdapter != null && event != null && event.item != null) {
			searchAdapter.updateItem(event.item);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unbind fails if called twice. The null check covers the case where no view was ever
		// created.
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	static class SearchListener implements SearchView.OnSearchListener {
		final AccountSubscribeSearchFragment fragment;

		SearchListener(AccountSubscribeSearchFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onTextChanged(CharSequence s) {
			// Clearing the box resets the results only once an adapter exists. Setting keyword to
			// null lets the same text be searched again.
			if (TextUtils.isEmpty(s) && this.fragment.searchAdapter != null) {
				this.fragment.keyword = null;
				this.fragment.mListView.setFooterShown(false);
				this.fragment.searchAdapter.clearItems();
				this.fragment.searchAdapter.notifyDataSetChanged();
				this.fragment.mSearchView.showInput();
			}
		}

		@Override
		public void onSearch(CharSequence s) {
			// The assignment resets page to 1 and passes that 1 as the page argument.
			AccountSubscribeSearchFragment.startSearch(this.fragment, s.toString(), this.fragment.page = 1);
		}
	}
}
