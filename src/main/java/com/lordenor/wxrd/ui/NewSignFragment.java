/*
 * Daily sign-in and coin-task page built entirely in code: a FrameView that switches between
 * progress, retry and content, holding a scrolling vertical container. Each load calls the
 * task_new request off the main thread. A successful reply rebuilds the container: a green header
 * with sign-in state, streak, coin balance and tomorrow's bonus, then up to three task groups. A
 * request error or a reply with no items shows a retry control that runs the same load again.
 * Tapping a task row opens a page or screen chosen from the task's URL flag and action.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.callerio.news.event.CheckTapEvent;
import cn.callerio.news.net.BaseResponseModel;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxSchedulers;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.UserInfoActivity;
import com.lordenor.wxrd.bean.UserTaskInfo;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.widget.FrameView;

import java.util.ArrayList;

/**
 * Daily sign-in and coin-task centre. task_new signs the user in for the day and answers the
 * sign-in state and the task lists; a task row opens its page or the screen where it is done.
 */
public class NewSignFragment extends TitleBarFragment {
	/**
	 * Progress, retry and content states of the page; the container sits inside it through the
	 * scroll view.
	 */
	private FrameView frameView;
	private LinearLayout container;

	@Override
	public View createContentView(Context context, LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		frameView = new FrameView(context);
		ScrollView scrollView = new ScrollView(context);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		frameView.addView(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return frameView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("赚钱任务");
		loadTasks();
	}

	private void loadTasks() {
		// Shown again on each retry, because loadTasks is also the retry runnable.
		frameView.setProgressShown(true);
		subscriptions.add(RestApi.getApiService().userTaskNew()
				.compose(RxSchedulers.io_main())
				.subscribe(this::onTasksLoaded, error -> frameView.setRepeatRunnable(this::loadTasks)));
	}

	private void onTasksLoaded(BaseResponseModel<UserTaskInfo> model) {
		if (null == getActivity()) {
			return;
		}
		UserTaskInfo info = null == model ? null : model.getItems();
		if (null == info) {
			frameView.setRepeatRunnable(this::loadTasks);
			return;
		}
		Context context = getActivity();
		// Cleared first so that a reload replaces the old header and rows instead of adding more.
		container.removeAllViews();
		TextView header = createText(context, 16, Color.WHITE);
		header.setBackgroundColor(App.getResourcesColor(R.color.green));
		header.setGravity(Gravity.CENTER);
		int padding = dp(24);
		header.setPadding(padding, padding, padding, padding);
		// With is_sign 1, sign_nums 3, score 120 and next_score 20 the header has three lines, the
		// last ending in the "+20" bonus; a next_score of 0 or less leaves the bonus part off.
		header.setText((1 == info.is_sign ? "今日已签到" : "今日未签到") + "\n已连续签到" + info.sign_nums + "天"
				+ "\n当前青豆 " + info.score + (info.next_score > 0 ? "，明日签到 +" + info.next_score : ""));
		container.addView(header);
		addTaskGroup(context, "新手任务", info.new_task);
		addTaskGroup(context, "日常任务", info.daily_task);
		addTaskGroup(context, "赚钱任务", info.task);
		frameView.setContainerShown(true);
	}

	/**
	 * Each group adds a grey title followed by one row per task; a null or empty list adds
	 * nothing, title included.
	 */
	private void addTaskGroup(Context context, String title, ArrayList<UserTaskInfo.TaskInfo> tasks) {
		if (null == tasks || tasks.isEmpty()) {
			return;
		}
		TextView groupView = createText(context, 14, Color.GRAY);
		groupView.setPadding(dp(16), dp(12), dp(16), dp(6));
		groupView.setText(title);
		container.addView(groupView);
		for (UserTaskInfo.TaskInfo task : tasks) {
			LinearLayout row = new LinearLayout(context);
			row.setBackgroundColor(Color.WHITE);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(dp(16), dp(12), dp(16), dp(12));
			TextView nameView = createText(context, 15, Color.BLACK);
			// sussce_num 2 and total_num 5 give " (2/5)"; a total_num of 0 or less shows no
			// counter.
			String progress = task.total_num > 0 ? " (" + task.sussce_num + "/" + task.total_num + ")" : "";
			nameView.setText(task.name + progress + (TextUtils.isEmpty(task.description) ? "" : "\n" + task.description));
			// Zero width with weight 1 lets the name take all the space left over, keeping the
			// score at the right edge.
			row.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			TextView scoreView = createText(context, 15, App.getResourcesColor(R.color.green));
			scoreView.setText("+" + task.score);
			row.addView(scoreView);
			// The lambda captures this iteration's task, so each row opens its own entry.
			row.setOnClickListener(v -> onTaskClick(task));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A 1-pixel gap under each white row, leaving a thin line between rows.
			params.bottomMargin = 1;
			container.addView(row, params);
		}
	}

	private void onTaskClick(UserTaskInfo.TaskInfo task) {
		Activity activity = getActivity();
		if (null == activity) {
			return;
		}
		String action = task.action;
		// The URL check comes first: a task with has_url 1 and a non-empty url opens the web page
		// whatever its action is.
		if (1 == task.has_url && !TextUtils.isEmpty(task.url)) {
			openWebPage(activity, task.name, task.url);
		} else if (UserTaskInfo.reward_feedback.equals(action)) {
			MoreActivity.startFragmentActivity(activity, FeedbackFragment.class, null);
		} else if (UserTaskInfo.invite.equals(action)) {
			openWebPage(activity, "", NetWorkConfig.buildUidUrl("/user/invite"));
		} else if (UserTaskInfo.fill_invite_code.equals(action)) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isInvite", true);
			MoreActivity.startFragmentActivity(activity, InviteCodeNewFragment.class, bundle);
		} else if ("bind_phone_number".equals(action)) {
			UserInfoActivity.startBindPhone(activity, false);
		} else if (UserTaskInfo.beread.equals(action)) {
			// Closes this screen first, then posts tab 2 for read-reward tasks; other unmatched
			// actions post tab 0 below.
			activity.finish();
			BusProvider.post(new CheckTapEvent(2));
		} else {
			// 读文章、评论等任务回到首页完成
			activity.finish();
			BusProvider.post(new CheckTapEvent(0));
		}
	}

	/**
	 * Plain TextView with the size in sp and the given colour; layout and padding are set by each
	 * caller.
	 */
	private TextView createText(Context context, int sp, int color) {
		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		textView.setTextColor(color);
		return textView;
	}

	/**
	 * Converts dp to whole pixels, truncating: 16 at density 2 gives 32, and 1.5 at density 1.5
	 * gives 2.
	 */
	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
