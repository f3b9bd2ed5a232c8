/*
 * Drives a paged pull-to-refresh list for subclasses. onCreateView inflates the layout named by
 * the concrete class's Action annotation, and onActivityCreated wires the pull handlers and fires
 * the first request. Every request goes through RxHttp with currentType, currentMenu and the page.
 * A success resets the page counters on refresh, sets the footer and hands the JSON to onResult. A
 * failed load-more puts a retry on the footer. Both callbacks stop once the fragment has lost its
 * activity.
 */
package com.lordenor.wxrd.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.listener.OperatListener;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Paged ranking list. The subclass's {@link Action} names its layout, which holds a
 * PullToRefreshListView with id lv_list, and the request action (url or action). The request
 * takes two values (type and menu, also called listId and listType) and the page; pull-down
 * reloads page 1, pull-up loads the next page, and the "items" JSON goes to onResult/parseData.
 * The subclasses name the same fields in two ways; both names are kept and hold the same value.
 */
public abstract class AbsListFragmentCompat<A> extends MyFragment implements OperatListener {

	@Target(ElementType.TYPE)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Action {
		int layout();

		/**
		 * When non-empty, url wins over action in request.
		 */
		String url() default "";

		String action() default "";
	}

	protected A adapter;
	protected A listAdapter;
	protected PullToRefreshListView listView;
	protected PullToRefreshListView refreshListView;
	protected int page = 1;
	protected int pageIndex = 1;
	/**
	 * Only currentMenu starts at 1; currentType starts at int's default of 0. The same holds for
	 * listId (0) and listType (1) below.
	 */
	protected int currentType, currentMenu = 1;
	protected int listId, listType = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getClass().getAnnotation(Action.class).layout(), container, false);
		ViewHelper.init(this, view);
		// Both names refer to the same view, so subclasses may use either.
		listView = refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_list);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// BOTH enables pull-down (reload) and pull-up (next page).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PullToRefreshListView.InternalListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
				request(true, 1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<PullToRefreshListView.InternalListView> refreshView) {
				// The next page comes from whichever counter the subclass advanced.
				request(false, getPage() + 1);
			}
		});
		request(true, 1);
	}

	/** 子类在追加一页后把page或pageIndex加1,取两者中前进过的那个 */
	private int getPage() {
		// Example: page=3, pageIndex=1 gives 3, so a pull-up requests page 4.
		return Math.max(page, pageIndex);
	}

	protected void loadData(int type, int menu) {
		// Writes both names, then reloads from page 1 with the new values.
		currentType = listId = type;
		currentMenu = listType = menu;
		request(true, 1);
	}

	protected void loadList(int listId, int listType) {
		loadData(listId, listType);
	}

	private void request(final boolean refresh, final int requestPage) {
		Action action = getClass().getAnnotation(Action.class);
		// Example: url "" and action "x" sends "x"; url "y" sends "y" whatever action holds.
		String name = TextUtils.isEmpty(action.url()) ? action.action() : action.url();
		// The request sends only currentType and currentMenu. A subclass that changes the filter
		// must set those, as loadData does.
		RxHttp.call(this, name, response -> onLoaded(refresh, requestPage, response),
				(showToast, e) -> onLoadFailed(refresh, requestPage, e), currentType, currentMenu, requestPage);
	}

	private void onLoaded(boolean refresh, int requestPage, HttpResponse response) {
		// The response can arrive after the fragment has left its activity; views are not touched
		// then.
		if (null == getActivity()) {
			return;
		}
		if (refresh) {
			// Only a refresh resets the counters. A load-more leaves advancing them to the
			// subclass's onResult.
			page = pageIndex = 1;
		}
		listView.onRefreshComplete();
		// The footer shows if response.next is true or params has "hasnext" equal to 1; otherwise
		// it hides.
		listView.setFooterShown(response.next || (null != response.params && 1 == JsonUtils.toInt(response.params.get("hasnext"))));
		onResult(refresh, response.itemValue);
	}

	private void onLoadFailed(boolean refresh, int requestPage, HttpException e) {
		if (null == getActivity()) {
			return;
		}
		listView.onRefreshComplete();
		// Only a load-more gets a footer retry, for the same page. A failed refresh just ends the
		// pull.
		if (!refresh) {
			listView.setFooterTryListener(() -> request(false, requestPage));
		}
	}

	/** 收到一页数据(items的JSON) */
	public void onResult(boolean refresh, String json) {
		parseData(refresh, json);
	}

	public void parseData(boolean isRefresh, String json) {
	}

	/** 交给宿主Activity处理,5为返回 */
	protected void sendAction(int what, Bundle bundle) {
		// Goes to the activity only when it implements OperatListener and this fragment is the one
		// registered under its simple class name; otherwise it is handled here.
		if (getActivity() instanceof OperatListener && this == getActivity().getSupportFragmentManager().findFragmentByTag(getClass().getSimpleName())) {
			((OperatListener) getActivity()).onOperation(what, bundle);
		} else {
			onOperation(what, bundle);
		}
	}

	@Override
	public void onOperation(int action, Bundle args) {
		// Action 5 finishes the host activity. Other actions are ignored here.
		if (5 == action && null != getActivity()) {
			getActivity().finish();
		}
	}
}
