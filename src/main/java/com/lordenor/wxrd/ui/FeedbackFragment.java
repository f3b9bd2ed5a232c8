/*
 * Shows a feedback chat and lets the user send text or a picked image. onActivityCreated sets up
 * the title bar, the send-button rule and a list seeded with one local team message, then loads
 * page 1. The first loaded page replaces that seed and scrolls to the bottom. Each pull-down loads
 * the next page and passes it to `prependAll`. submitFeedback posts text or an image through
 * RxHttp; on success it appends the returned messages, and on failure the captured content and
 * file let the no-network dialog resend the same submission.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.ViewClick;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.FeedBackMessage;
import com.lordenor.wxrd.event.InitUserDataEvent;
import com.lordenor.wxrd.list.adapter.FeedBackAdapter;
import com.lordenor.wxrd.list.adapter.FeedBackAdapter.OnFeedItemClickListener;
import com.lordenor.wxrd.listener.SimpleTextWatcher;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.util.BitmapUtils;
import com.lordenor.wxrd.util.CopyUtils;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.PromptUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.TitleBar;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase;
import com.lordenor.wxrd.widget.listview.PullToRefreshBase.OnRefreshListener;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView;
import com.lordenor.wxrd.widget.listview.PullToRefreshListView.InternalListView;
import com.woodys.core.control.util.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

@ViewClick(ids = R.id.iv_feedback_add)
public class FeedbackFragment extends TitleBarFragment implements View.OnClickListener, OnRefreshListener<PullToRefreshListView.InternalListView> {
	private static final int REQUEST_PICK_IMAGE = 1;
	private TitleBar titleBar5;
	/**
	 * Used as the title-bar menu item id, so onClick handles the FAQ item and view clicks through
	 * the same switch.
	 */
	private static final int ID_FAQ = 2;
	@ID(id = R.id.fv_frame)
	private FrameView frameView;
	@ID(id = R.id.lv_list)
	private PullToRefreshListView listView;
	@ID(id = R.id.et_message_editor)
	private EditText messageEditor;
	@ID(id = R.id.tv_message_send, click = true)
	TextView sendButton;

	private FeedBackAdapter adapter;

	private int page;
	/**
	 * Separates the first successful page, which replaces the seed message, from later pages,
	 * which are prepended.
	 */
	private boolean firstPageLoaded;
	/**
	 * Reset before each pick, and then filled from the picked image's URI in onActivityResult.
	 */
	private String imagePath;

	public static Fragment newInstance() {
		FeedbackFragment fragment = new FeedbackFragment();
		return fragment;
	}

	@Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_feedback, container, false);
		ViewHelper.init(this, view);
		return view;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		getActivity().getWindow().addFlags(8192);
		super.onActivityCreated(savedInstanceState);
		page = 1;
		getActivity().getWindow().setSoftInputMode(34);
		titleBar5 = getTitleBar();
		titleBar5.setBackListener(this);
		titleBar5.setTitle(R.string.feedback_prize);
		titleBar5.addTextMenuItem(FeedbackFragment.ID_FAQ, R.string.common_problem,this);
		messageEditor.addTextChangedListener(new SimpleTextWatcher() {
			@Override public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// Sending needs at least 3 characters. "ok" keeps the button disabled, and "abc"
				// enables it.
				sendButton.setEnabled(s.length() > 2);
			}
		});

		listView.getRefreshableView().setTranscriptMode(2);
		listView.setOnRefreshListener(this);
		listView.setFooterShown(false);
		//先显示一条团队的默认消息
		ArrayList<FeedBackMessage> arrayList=new ArrayList<>();
		// This placeholder exists only on the client. The first server page replaces it through
		// `replaceAll`.
		arrayList.add(new FeedBackMessage(DateUtils.formatDate("yyyy-MM-dd HH:mm", System.currentTimeMillis()), App.getStr(R.string.kd_team), "http://static.feedback.example/share.png", App.getStr(R.string.feedback_info)));
		listView.setAdapter(adapter = new FeedBackAdapter(getActivity(), arrayList));
		adapter.setOnFeedItemClickListener(new OnFeedItemClickListener() {

			@Override public void onTextClick(String text) {
				CopyUtils.copyTextWithToast(text, App.getStr(R.string.str_copy_suc));
			}

			@Override public void onTextLongClick(String text) {
			}

			@Override public void onImageClick(String[] strings, int position) {
				Bundle arguments = new Bundle();
				arguments.putStringArray("urls", strings);
				arguments.putInt("position", position);
				arguments.putBoolean("show", false);
				MoreActivity.startFragmentActivity((Activity) getActivity(), ShowWebImageFragment.class, arguments);
			}
		});
		loadMessages();
	}

	////////////////////////////////////反馈列表加载

	private void loadMessages() {
		titleBar5.setLoading(true);
		// `page` is sent as the only parameter. It starts at 1 and is incremented only on success,
		// so a failed pull retries the same page.
		RxHttp.callItems(this, "feed_back_list", FeedBackMessage.class, this::onMessagesLoaded, this::onMessagesError, page);
	}

	final void onMessagesLoaded(ArrayList<FeedBackMessage> objects, Boolean reach, Map<String, String> arg3) {
		if(getActivity() == null) return;
		titleBar5.setLoading(false);
		page++;
		if (!firstPageLoaded) {
			firstPageLoaded = true;
			adapter.replaceAll(objects);

			((ListView)listView.getRefreshableView()).setSelection(adapter.getCount());
		}
		else {
			adapter.prependAll(objects);
		}
		listView.onRefreshComplete();
	}

	private void onMessagesError(boolean repeat, HttpException httpException) {
		if(getActivity() == null) return;
		titleBar5.setLoading(false);
		listView.onRefreshComplete();
		// Code 5 shows an end-of-list prompt. Every other error only stops the loading indicators.
		if (5 == httpException.code) {
			PromptUtils.showCroutonWithId(getActivity(), App.getStr(R.string.load_end), R.id.fv_frame);
		}
	}

	//////////////////////////////////////UI事件

	@Override public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_back:
			getActivity().finish();
			break;
		case R.id.iv_feedback_add:
			pickImage();
			break;
		case R.id.tv_message_send:
			// Text submissions pass a null file, and submitFeedback then sends type "1".
			submitFeedback(messageEditor.getText().toString(), null);
			break;
		case ID_FAQ:
			Bundle arguments = new Bundle();
			arguments.putString("title", App.getStr(R.string.common_problem));
			arguments.putString("url", NetWorkConfig.buildWebUrl("/about/question.html"));
			MoreActivity.startFragmentActivity((Activity) getActivity(), WebViewFragment.class, arguments);
			break;
		default:
			break;
		}
	}

	private void pickImage() {
		imagePath = null;
		Intent getImage = new Intent("android.intent.action.PICK", null);
		getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The result is matched in onActivityResult by REQUEST_PICK_IMAGE.
		startActivityForResult(getImage, REQUEST_PICK_IMAGE);
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// `resultCode` is not checked. Any result with data that resolves to a non-empty path is
		// submitted.
		if (REQUEST_PICK_IMAGE == requestCode && data != null) {
			imagePath = BitmapUtils.getRealPathFromUri(data.getData());
			if (!TextUtils.isEmpty(imagePath)) {
				// Image submissions send null content, and the file goes in a one-element array
				// with type "2".
				submitFeedback(null, new File(imagePath));
			}
			else {
				ToastUtils.showStringResToast(R.string.invalid_image);
			}
		}
	}

	private void submitFeedback(String content, File image) {
		titleBar5.setLoading(true);
		// The parameters are, in order: the file array or null, "1" for text or "2" for an image,
		// and the text. The error lambda captures `content` and `image` so a retry repeats the
		// same submission.
		RxHttp.callItems(this, "feed_back", FeedBackMessage.class, this::onSubmitSuccess, (repeat, httpException) -> onSubmitError(content, image, repeat, httpException), image != null ? new File[] { image } : null, image == null ? "1" : "2", content);
	}

	private void onSubmitSuccess(ArrayList<FeedBackMessage> objects, Boolean reach, Map<String, String> extras) {
		if(getActivity() == null) return;

		titleBar5.setLoading(false);
		messageEditor.setText(null);
		// A positive "score" in the reply extras posts InitUserDataEvent and shows the score. A
		// missing or zero score skips both.
		int score = JsonUtils.toInt(extras.get("score"));
		if (score > 0) {
			BusProvider.post(new InitUserDataEvent());
			// The activity is checked again after posting the event and before the prompt that
			// uses it.
			if(getActivity() == null) {
				return;
			}
			ToastUtils.showColdPrompt(App.getStr(R.string.review_success, score));
		}
		// The returned messages are appended at the end, unlike paging, which prepends them. The
		// list then scrolls to the newest message.
		adapter.addAll(objects);
		((ListView)listView.getRefreshableView()).setSelection(adapter.getCount());
	}

	private void onSubmitError(String content, File image, boolean param2, HttpException httpException) {
		titleBar5.setLoading(false);
		switch (httpException.code) {
		case -1://提示对话框是否重试
			// Confirming the dialog calls retrySubmit, which reruns submitFeedback with the
			// captured arguments.
			PromptUtils.showNoNetworkDialog(getActivity(), (dialog, which) -> retrySubmit(content, image, dialog, which));
			break;
		case 4:
			// For code 4, message codes 200006 and 200009 show the user-not-exist text. Any other
			// message code shows the generic failure.
			switch (httpException.messageCode) {
			case 200006:
			case 200009:
				ToastUtils.showToast(App.getStr(R.string.user_not_exist));
				break;
			default:
				ToastUtils.showToast(App.getStr(R.string.feedback_fail));
				break;
			}
			break;
		default:
			ToastUtils.showToast(App.getStr(R.string.feedback_fail));
			break;
		}
	}

	private void retrySubmit(String content, File image, DialogInterface dialog, int which) {
		submitFeedback(content, image);
	}

	//////////////////////////////////////Pull Refresh

	@Override public void onPullDownToRefresh(PullToRefreshBase<InternalListView> refreshView) {
		// Without network no request is made. The refresh is ended through `post`, so the list
		// leaves its refreshing state after this callback returns rather than during it.
		if (RxHttp.checkNetWork()) {
			loadMessages();
		}
		else {
			listView.post(() -> stopRefresh());
		}
	}

	final void stopRefresh() {
		this.listView.onRefreshComplete();
	}

	@Override public void onPullUpToRefresh(PullToRefreshBase<InternalListView> refreshView) {
	}
}
