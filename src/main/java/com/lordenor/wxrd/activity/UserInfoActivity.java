/*
 * Shows and edits the signed-in user's profile: cover image, nickname, gender, phone, QQ and
 * Weixin bindings, Alipay, level, password reset and logout. onCreate binds the views, shows the
 * cached level and starts a level request. onResume and every InitUserDataEvent reload the user
 * center info, which fills the rows and writes the bind flags to preferences. Clicks go through
 * onClick to dialogs, other screens or requests. Successful changes update the preference cache
 * and post InitUserDataEvent, which triggers that reload. The cover goes from the context menu to
 * the photo picker, onActivityResult, a compressed temp file and then an upload.
 */
package com.lordenor.wxrd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.net.BaseResponseModel;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxActionSubscriber;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.ObjectUtils;
import cn.callerio.news.utils.SP2Util;

import com.ldfs.wxkd.R;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.ImagePackage;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.bean.UserLevel;
import com.lordenor.wxrd.event.InitUserDataEvent;
import com.lordenor.wxrd.listener.RtnTask;
import com.lordenor.wxrd.network.HttpManager;
import com.lordenor.wxrd.network.HttpManager.ResponseParamsListener;
import com.lordenor.wxrd.network.NetWorkConfig;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.rxhttp.HttpAction;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.share.AuthorizeManager;
import com.lordenor.wxrd.share.QQAuthInfo;
import com.lordenor.wxrd.share.impl.TencentQQImpl;
import com.lordenor.wxrd.share.impl.WeixinImpl;
import com.lordenor.wxrd.share.listener.AuthListener;
import com.lordenor.wxrd.ui.UserAddressFragment;
import com.lordenor.wxrd.ui.WebAdFragment;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.lordenor.wxrd.ui.dialog.EditDialog;
import com.lordenor.wxrd.ui.dialog.SingleChoiceDialog;
import com.lordenor.wxrd.util.BitmapUtils;
import com.lordenor.wxrd.util.FileUtils;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.ImageUtils;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.PromptUtils;
import com.lordenor.wxrd.util.RunUtils;
import com.lordenor.wxrd.util.TakeGalleryOrCamera;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.widget.BothTextView;
import com.lordenor.wxrd.widget.DivideRelativeLayout;
import com.lordenor.wxrd.widget.TitleBar;
import com.woodys.core.control.preference.preference.PreferenceManager;
import com.woodys.core.control.preference.preference.PrefernceUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

/**
 * 用户信息设置界面
 */
public class UserInfoActivity extends MyActivity implements View.OnClickListener {

	/**
	 * Context menu item ids; onCreateContextMenu adds items with these ids and
	 * onContextItemSelected switches on them.
	 */
	private static final int MENU_GALLERY = 0;
	private static final int MENU_CAMERA = 1;
	/**
	 * onActivityResult checks for this request code and, if phone flag 62 is set, updates the
	 * phone row.
	 */
	public static final int REQUEST_BIND_PHONE = 3;

	/**
	 * mGender is the gender the user has chosen. It is 1-based: a dialog index of which becomes
	 * which + 1, and the value 1 shows R.string.men.
	 */
	int mGender;
	/**
	 * mSavedGender is the last gender loaded or sent; updateSex compares it with mGender to decide
	 * whether to send a request.
	 */
	private int mSavedGender;
	private Unbinder mUnbinder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_userinfo);
		setupStatusBar();
		BusProvider.register(this);

		// Binding has to happen before initViews, which uses mTitleBar and mLayout right away.
		mUnbinder = ButterKnife.bind(this);
		initViews();
		loadUserLevel();
		// The cached level from the previous onUserLevelLoaded is shown at once. The network
		// result from loadUserLevel replaces it and rewrites the cache.
		String userLevel = SP2Util.getString("user_level");
		if (!TextUtils.isEmpty(userLevel)) {
			UserLevel level = JsonUtils.fromJson(userLevel, UserLevel.class);
			showUserLevel(level);
		}
	}

	@BindView(R.id.bv_level)
	DivideRelativeLayout bvLevel;
	@BindView(R.id.tv_level_name)
	TextView leveName;
	@BindView(R.id.tv_level_value)
	TextView leveValue;

	/**
	 * A null model changes nothing. The Alipay row is shown only when is_show_bind_pay is 1. The
	 * level row is made visible only when is_show is 1 and name, level and url are all non-empty;
	 * otherwise its visibility is left as it was.
	 */
	private void showUserLevel(final UserLevel model) {
		if (null != model) {
			mBindAlipay.setVisibility(model.is_show_bind_pay == 1 ? View.VISIBLE : View.GONE);
			if (model.is_show == 1 && !TextUtils.isEmpty(model.name) && !TextUtils.isEmpty(model.level) && !TextUtils.isEmpty(model.url)) {
				bvLevel.setVisibility(View.VISIBLE);
				leveName.setText(model.name);
				// The level text is parsed as HTML, so markup in it is rendered rather than shown
				// literally.
				leveValue.setText(Html.fromHtml(model.level));
				bvLevel.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						Bundle args = new Bundle();
						args.putString("title", model.name);
						args.putString("url", model.url);

						// URLs that contain this substring open in WebViewFragment and all other
						// URLs open in WebAdFragment; both get the same title and url arguments.
						if (model.url.contains("wxrd.example")) {
							MoreActivity.startFragmentActivity(UserInfoActivity.this, WebViewFragment.class, args);
						} else {
							MoreActivity.startFragmentActivity(UserInfoActivity.this, WebAdFragment.class, args);
						}
					}
				});
			}
		}

	}

	/**
	 * 获取用户等级
	 */
	private void loadUserLevel() {
		RestApi.getApiService().userLevel().compose(RxSchedulers.<BaseResponseModel<UserLevel>>io_main()).subscribe(new RxActionSubscriber<BaseResponseModel<UserLevel>>(new Action1<BaseResponseModel<UserLevel>>() {
			@Override public void call(BaseResponseModel<UserLevel> model) {
				onUserLevelLoaded(model);
			}
		}));
	}

	private void onUserLevelLoaded(BaseResponseModel<UserLevel> model) {
		// The cache written here is what onCreate reads on the next launch. The screen is
		// refreshed first, so the user sees the new level before it is stored.
		UserLevel item = model.getItems();
		showUserLevel(item);
		SP2Util.putString("user_level", JsonUtils.toJson(item));
	}

	@BindView(R.id.titlebar_container)
	TitleBar mTitleBar;

	private void initViews() {
		// The picker is created before its listener is set below; onActivityResult passes results
		// to it later.
		mPhotoPicker = new TakeGalleryOrCamera<FragmentActivity>(this);
		mTitleBar.setTitle(R.string.user_info);
		mTitleBar.setBackListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				closeOnBack(v);
			}
		});
		// Both auth helpers are created once here and then reused by every bindQq or bindWeixin
		// call, which set new listeners on them each time.
		mQqAuth = AuthorizeManager.get().getInstance(this, TencentQQImpl.class, "YOUR_QQ_APP_ID");
		mWxAuth = AuthorizeManager.get().getInstance(this, WeixinImpl.class, "YOUR_WX_APP_ID");

		// Registering mLayout is what lets openContextMenu in onClick show the camera and gallery
		// menu for the cover row.
		registerForContextMenu(mLayout);
		// The spinner stays on until the user center request answers; onUserInfoLoaded and
		// onUserInfoFailed both turn it off.
		mTitleBar.setLoading(true);

		mPhotoPicker.setOnImageSelectedListener(new TakeGalleryOrCamera.OnImageSelectedListener() {

			@Override
			public void onImageSelected(final ImagePackage _ip) {
				saveCoverImage(_ip);
			}
		});
	}

	private void closeOnBack(View v) {
		finish();
	}

	private void saveCoverImage(final ImagePackage _ip) {
		// All cover work shares this one preference-defined file: it is written here, uploaded by
		// uploadCover and deleted in onDestroy.
		final File TEMP_PHOTO_FILE = PreferenceManager.tempImageFile;

		if (FileUtils.ensureFile(TEMP_PHOTO_FILE)) {
			// Compressing and saving run on an IO thread; the bitmap is delivered on the main
			// thread, so setCoverBitmap may touch views.
			Observable.create(new Observable.OnSubscribe<Bitmap>() {
				@Override public void call(Subscriber<? super Bitmap> subscriber) {
					emitCompressedBitmap(subscriber);
				}

				public void emitCompressedBitmap(Subscriber<? super Bitmap> subscriber) {
					// The image is scaled down to fit within 120 by 120 before it is saved, so the
					// upload is small.
					Bitmap bitmap = BitmapUtils.compressBitmapToBounds(_ip.getBitmap(), 120, 120);
					ImageUtils.saveBitmap(bitmap, TEMP_PHOTO_FILE, null);
					subscriber.onNext(bitmap);
					subscriber.onCompleted();
				}
			}).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
					.subscribe(new Action1<Bitmap>() {

						@Override public void call(Bitmap _bitmap) {
							setCoverBitmap(TEMP_PHOTO_FILE, _bitmap);
						}
					}, new Action1<Throwable>() {
						@Override public void call(Throwable throwable) {
							// Errors from compressing or saving are only logged; the cover stays
							// unchanged and nothing is uploaded.
							handleError(throwable);
						}
					});
		} else {
			ToastUtils.showToast("临时文件创建失败");
		}
	}

	private void setCoverBitmap(File TEMP_PHOTO_FILE, Bitmap bitmap) {
		// A null bitmap skips both the display and the upload.
		if (bitmap != null) {
			mCover.setImageBitmap(bitmap);
			uploadCover(TEMP_PHOTO_FILE);
		}
	}

	private static void handleError(Throwable throwable) {
		RunUtils.printStackTrace(throwable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The profile is fetched again every time the screen comes to the front, which picks up
		// changes made on other screens such as BindPhoneActivity.
		loadUserCenterInfo();
	}

	private void loadUserCenterInfo() {
		RxHttp.callItem("user_center_info", UserInfo.class, new Action2<UserInfo, Map<String, String>>() {

			@Override
			public void call(UserInfo data, Map<String, String> response) {
				onUserInfoLoaded(data, response);
			}
		}, new HttpAction() {
			@Override
			public void call(boolean success, HttpException exception) {
				onUserInfoFailed(success, exception);
			}
		});
	}

	private void onUserInfoLoaded(UserInfo _data, Map _response) {
		// The response can come back after the activity is finished and onDestroy has nulled the
		// bound fields, so late callbacks return early here.
		if (isDestroyed()) {
			return;
		}
		mTitleBar.setLoading(false);
		bindUserInfo(_data);
	}

	private void onUserInfoFailed(boolean success, HttpException exception) {
		if (isDestroyed()) {
			return;
		}
		mTitleBar.setLoading(false);
		// On failure, null makes bindUserInfo fall back to the cached nickname, avatar and gender.
		bindUserInfo(null);
	}

	@BindView(R.id.iv_user_cover)
	ImageView mCover;
	@BindView(R.id.bv_user_name)
	BothTextView mUserName;
	@BindView(R.id.bv_user_sex)
	BothTextView mUserSex;
	@BindView(R.id.fv_bind_phone)
	BothTextView mBindPhone;
	@BindView(R.id.fv_bind_sina)
	BothTextView mBindSina;
	@BindView(R.id.fv_bind_qq)
	BothTextView mBindQQ;
	@BindView(R.id.fv_bind_wx)
	BothTextView mBindWx;
	@BindView(R.id.bv_user_alipay)
	BothTextView mBindAlipay;
	@BindView(R.id.tv_reset_pwd)
	TextView mResetPassWrod;
	@BindView(R.id.ll_user_cover)
	View mLayout;

	/**
	 * mUserInfo is null until the first user center response or failure; the Alipay click checks
	 * for that.
	 */
	private UserInfo mUserInfo;
	TencentQQImpl mQqAuth;
	WeixinImpl mWxAuth;

	/**
	 * With server data, this stores the four bind flags, each true only when its status equals 1.
	 * With null, it builds a UserInfo from the cached avatar (key 14), gender (key 15) and
	 * nickname (key 13) and leaves the cached bind flags as they are. Setting mSavedGender
	 * together with mGender means updateSex sends nothing until the user picks a different value.
	 */
	private void bindUserInfo(UserInfo _userInfo) {
		// 绑定状态存储键: 62 手机, 32 新浪, 30 QQ, 31 微信
		if (_userInfo != null) {
			mUserInfo = _userInfo;
			PrefernceUtils.setBoolean(62, 1 == _userInfo.phone_status);
			PrefernceUtils.setBoolean(32, 1 == _userInfo.sina_status);
			PrefernceUtils.setBoolean(30, 1 == _userInfo.qq_status);
			PrefernceUtils.setBoolean(31, 1 == _userInfo.wx_status);
		} else {
			mUserInfo = new UserInfo();

			mUserInfo.avatar = PrefernceUtils.getString(14);
			mUserInfo.gender = PrefernceUtils.getInt(15);
			mUserInfo.nickname = PrefernceUtils.getString(13);
		}

		mSavedGender = mGender = mUserInfo.gender;

		ImageLoaderHelper.getInstance().displayCircle(mCover, mUserInfo.avatar);
		// Any gender value other than 1, including 0 or -1, shows R.string.wumen.
		mUserSex.setRightText(App.getStr(1 == mGender ? R.string.men : R.string.wumen));
		mUserName.setRightText(mUserInfo.nickname);

		mBindAlipay.setBothDefault(false);
		// A null alipayinfo means not bound; the row then shows the unbound text in cff6666, and
		// an Alipay click opens the bind page.
		if (mUserInfo.alipayinfo == null) {
			mBindAlipay.setRightText("未绑定");
			mBindAlipay.setRightTextColor(App.getResourcesColor(R.color.cff6666));
		} else {
			mBindAlipay.setRightText("已绑定");
			mBindAlipay.setRightTextColor(App.getResourcesColor(R.color.main_font_color));
		}

		// The flags are read back from preferences instead of from _userInfo, so the null path
		// also shows the cached bind states.
		refreshBindStates(PrefernceUtils.getBoolean(62), PrefernceUtils.getBoolean(32), PrefernceUtils.getBoolean(30), PrefernceUtils.getBoolean(31));
	}

	private void refreshBindStates(boolean isBindPhone, boolean isBindSina, boolean isBindQq, boolean isBindWx) {
		updateBindItem(mBindPhone, isBindPhone, true);
		updateBindItem(mBindSina, isBindSina, false);
		updateBindItem(mBindQQ, isBindQq, false);
		updateBindItem(mBindWx, isBindWx, false);
	}

	/**
	 * Only a bound phone takes the first branch: the number from key 11 replaces the right text
	 * and the reset-password row is shown. An unbound phone, and every QQ, Weixin or Sina row,
	 * gets the cancel or bind text and color from _state.
	 */
	private void updateBindItem(BothTextView _item, boolean _state, boolean _isPhone) {
		if (_state && _isPhone) {
			String phoneNumber = PrefernceUtils.getString(11);

			mBindPhone.setRightText(null);
			// toStringSafe guards the format argument in case key 11 holds no number.
			mBindPhone.setText(App.getStr(R.string.phone_number_value, ObjectUtils.toStringSafe(phoneNumber)));
			mResetPassWrod.setVisibility(View.VISIBLE);
		} else {
			_item.setRightText(_state ? R.string.user_thirdbind_cancle : R.string.user_thirdbind);
			_item.setRightTextColor(App.getResourcesColor(_state ? R.color.second_font_color : R.color.green));
		}
	}

	@Override
	@OnClick({ R.id.tv_login_out, R.id.dl_bind_phone, R.id.tv_reset_pwd, R.id.ll_user_cover, R.id.fv_bind_qq, R.id.fv_bind_wx, R.id.bv_user_sex, R.id.bv_user_name, R.id.bv_user_address, R.id.bv_user_alipay })
	public void onClick(View v) {

		switch(v.getId()) {
			case R.id.ll_user_cover:
				openContextMenu(v);
				break;

			case R.id.bv_user_name:
				// The dialog is prefilled with the cached nickname, and the submitted value goes
				// to updateNickname.
				EditDialog.newInstance(R.string.edit_name, R.string.input_nickname, R.string.complete, PrefernceUtils.getString(13)).setOnSubmitListener(new EditDialog.OnSubmitListener() {

					@Override
					public void onSubmit(String val) {
						onNicknameSubmitted(val);
					}
				}).show(getSupportFragmentManager(), null);
				break;
			case R.id.bv_user_sex:
				// The dialog preselects index gender - 1 from the cached 1-based gender. For
				// example, gender 2 selects index 1, and an unset gender of -1 selects index 0.
				int gender = PrefernceUtils.getInt(15);
				final String sexs[] = App.getStringArray(R.array.sexs);
				SingleChoiceDialog.newInstance(R.string.choice_sex, sexs, -1 != gender ? gender - 1 : 0).setOnChoiceListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onSexSelected(sexs, dialog, which);
					}
				}).show(getSupportFragmentManager(), null);
				break;

			case R.id.bv_user_address:
				MoreActivity.startFragmentActivity(this, UserAddressFragment.class, (Bundle) null);
				break;
			case R.id.bv_user_alipay:
				// If the profile is not loaded yet, or Alipay is already bound, the click does
				// nothing.
				if (mUserInfo != null && mUserInfo.alipayinfo == null) {//没添加
					WebViewFragment.openWebPage(UserInfoActivity.this, getString(R.string.bind_alipay), "/user/bindalipay");
				}
				break;
			case R.id.dl_bind_phone:
				startBindPhone(this, false);
				break;
			case R.id.tv_reset_pwd:
				UserInfoActivity.startResetPassword(this);
				break;
			case R.id.fv_bind_qq:
				// When the bound flag is set, the click asks to unbind, using third-party id "1"
				// and flag key 30. When it is not set, QQ authorization starts only if the network
				// is available.
				if (PrefernceUtils.getBoolean(30)) {
					onThirdBindClicked("1", 30);
				} else if (RxHttp.checkNetWork()) {
					bindQq();
				} else {
					ToastUtils.showStringResToast(R.string.no_network);
				}
				break;
			case R.id.fv_bind_wx:
				// Same flow as QQ, using third-party id "3" and flag key 31.
				if (PrefernceUtils.getBoolean(31)) {
					onThirdBindClicked("3", 31);
				} else if (RxHttp.checkNetWork()) {
					bindWeixin();
				} else {
					ToastUtils.showStringResToast(R.string.no_network);
				}
				break;
			case R.id.tv_login_out:
				handlePendingPush();
				break;
		}
	}

	private void onNicknameSubmitted(String _val) {
		updateNickname(_val);
	}

	private void onSexSelected(String sexs[], DialogInterface dialog, int which) {
		// A negative which (no item chosen) is ignored. Otherwise index 0 becomes gender 1, and
		// updateSex sends the change.
		if (which >= 0) {
			mGender = which + 1;
			mUserSex.setRightText(sexs[which]);
			updateSex();
		}
	}

	/**
	 * Static so other screens can open the bind-phone flow. BindPhoneActivity mode 0 is used here
	 * and mode 1 in startResetPassword.
	 */
	public static void startBindPhone(Activity activity, boolean forResult) {
		if (PrefernceUtils.getBoolean(62)) {
			ToastUtils.showToast("您已绑定过手机号");
		} else {
			activity.startActivity(BindPhoneActivity.start(activity, 0));
		}
	}

	public static void startResetPassword(Activity activity) {
		activity.startActivity(BindPhoneActivity.start(activity, 1));
	}

	public void handlePendingPush() {
		// The activity finishes right after the logout reset, so this screen does not stay open
		// for a signed-out user.
		LoginHelper.logout();// 进行退出重置
		finish();

	}

	private void updateSex() {

		// mSavedGender is updated before the request is sent, so picking the same value again
		// sends nothing while this request runs; a network failure restores the previous value.
		// The cached gender under key 15 changes only on success.
		if (mGender != mSavedGender) {
			final int previousGender = mSavedGender;
			mSavedGender = mGender;
			HttpManager.requestWithParams(this, "update_user_info", new ResponseParamsListener() {
				@Override
				public void onSuccess(boolean _ok, int _forCode, Map<String, String> _params, String _result) {

					if (_ok) {
						ToastUtils.showPrompt(App.getStr(R.string.set_sex_complete));
						PrefernceUtils.setInt(15, mGender);
						BusProvider.post(new InitUserDataEvent());
					}
				}

				@Override
				public void onFail(boolean network, Exception e) {
					// Both fields go back to the earlier value, so picking the new value again
					// will send another request.
					mSavedGender = mGender = previousGender;
					if (!isDestroyed()) {
						mUserSex.setRightText(App.getStr(1 == previousGender ? R.string.men : R.string.wumen));
					}
				}
			}, null, mGender);
		}
	}

	private void bindWeixin() {
		// Authorization results arrive at the auth listener. A non-null response is passed to
		// bindAccount, and the bind outcome is handled by the request listener set below. Both
		// listeners are set before authorize() starts the flow.
		mWxAuth.setAuthListener(new AuthListener() {

			@Override
			public void onComplete(Object _data) {
				onWeixinAuth((SendAuth.Resp)_data);
			}

			public void onWeixinAuth(SendAuth.Resp data) {

				if (data != null) {
					Loger.logToLogcat(this, "微信授权成功,根据授权信息绑定用户");
					mWxAuth.bindAccount(UserInfoActivity.this, data, "binding");
				} else {
					ToastUtils.showToast(App.getStr(R.string.wx_auth_fail));
				}
			}

			@Override
			public void onFail(boolean network, Exception e) {
				ToastUtils.showToast(App.getStr(R.string.wx_auth_fail));
			}
		});

		mWxAuth.setRequestListener(new ResponseParamsListener() {
			@Override
			public void onSuccess(boolean _ok, int _errCode, Map<String, String> _params, String _result) {

				if (_ok) {
					// The flag is written before the screen checks, so the cached state is correct
					// even if the activity has been destroyed.
					PrefernceUtils.setBoolean(31, true);
					// The reward score comes from the response params. For example, "10" shows
					// R.string.user_bind_ok followed by 10, while 0 shows the plain completion
					// prompt.
					int score = JsonUtils.toInt(_params.get("score"));
					if (score > 0) {
						ToastUtils.showColdPrompt(App.getStr(R.string.user_bind_ok) + score);
					} else {
						ToastUtils.showPrompt(App.getStr(R.string.wx_bind_complete));
					}
					BusProvider.post(new InitUserDataEvent());
					if (!isDestroyed()) {
						refreshBindStates(PrefernceUtils.getBoolean(62), PrefernceUtils.getBoolean(32), PrefernceUtils.getBoolean(30), PrefernceUtils.getBoolean(31));
					}
				} else {
					showBindFailure(R.string.wx_bind_faile, _errCode);
				}
			}

			@Override
			public void onFail(boolean network, Exception e) {
				ToastUtils.showStringResToast(R.string.wx_bind_faile);
			}
		});

		mWxAuth.authorize(this);
	}

	private void bindQq() {
		mQqAuth.setAuthListener(new AuthListener() {

			@Override
			public void onComplete(Object _data) {
				onQqAuth((JSONObject)_data);
			}

			public void onQqAuth(JSONObject data) {

				// The QQ JSON is parsed into QQAuthInfo; its access_token and openid are sent to
				// bindAccount, and a failed parse shows the auth-failure toast.
				QQAuthInfo info = JsonUtils.fromJson(data.toString(), QQAuthInfo.class);

				if (info != null) {
					Loger.logToLogcat(this, "QQ授权成功,根据授权信息请求绑定");
					mQqAuth.bindAccount(UserInfoActivity.this, info.access_token, "YOUR_QQ_APP_ID", info.openid, "binding");
				} else {
					ToastUtils.showToast(App.getStr(R.string.qq_auth_fail));
				}
			}

			@Override
			public void onFail(boolean network, Exception e) {
				ToastUtils.showToast(App.getStr(R.string.qq_auth_fail));
			}
		});

		mQqAuth.setRequestListener(new ResponseParamsListener() {
			@Override
			public void onSuccess(boolean _ok, int _errCode, Map<String, String> _params, String _result) {

				if (_ok) {
					PrefernceUtils.setBoolean(30, true);
					int score = JsonUtils.toInt(_params.get("score"));
					if (score > 0) {
						ToastUtils.showColdPrompt(App.getStr(R.string.user_bind_ok) + score);
					} else {
						ToastUtils.showPrompt(App.getStr(R.string.qq_bind_complete));
					}
					BusProvider.post(new InitUserDataEvent());
					if (!isDestroyed()) {
						refreshBindStates(PrefernceUtils.getBoolean(62), PrefernceUtils.getBoolean(32), PrefernceUtils.getBoolean(30), PrefernceUtils.getBoolean(31));
					}
				} else {
					showBindFailure(R.string.qq_bind_fail, _errCode);
				}
			}

			@Override
			public void onFail(boolean network, Exception e) {
				ToastUtils.showToast(App.getStr(R.string.qq_bind_fail));
			}
		});

		mQqAuth.authorize(this);
	}

	/**
	 * Three server codes get their own handling: 200308 shows R.string.already_bind, 200309 shows
	 * R.string.other_bind, and 200345 opens the repeat-bind dialog. Every other code shows the
	 * resId passed in by the caller.
	 */
	private void showBindFailure(@StringRes int resId, int forCode) {

		switch(forCode) {
			case 200308:
				ToastUtils.showStringResToast(R.string.already_bind);
				break;
			case 200309:
				ToastUtils.showStringResToast(R.string.other_bind);
				break;
			case 200345:
				// The task returns the dialog builder rather than showing it, and the builder is
				// handed to RunUtils.runTask.
				RunUtils.runTask(new RtnTask() {

					@Override
					public Object run() {
						return createRepeatBindDialog();
					}

				});
				break;

			default:
				ToastUtils.showStringResToast(resId);
			break;
		}
	}

	/**
	 * Only builds the dialog; its single button dismisses it.
	 */
	final AlertDialog.Builder createRepeatBindDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.repeat_bind_info).setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismissRepeatBindDialog(dialog, which);

			}
		});
		return builder;
	}

	static void dismissRepeatBindDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private void updateNickname(final String _val) {

		// A name equal to the cached nickname under key 13 sends nothing.
		if (!_val.equals(PrefernceUtils.getString(13))) {

			// Only names of 1 to 7 characters are sent. For example, an empty string or an
			// 8-character name shows R.string.length_nickname_error instead.
			if (_val.length() <= 7 && _val.length() >= 1) {
				HttpManager.requestWithParams(this, "update_user_info", new ResponseParamsListener() {
					@Override
					public void onSuccess(boolean _ok, int _errCode, Map<String, String> _params, String _result) {

						if (_ok) {
							PrefernceUtils.setString(13, _val);
							// The bound field can be null if the response arrives after onDestroy
							// has unbound the views.
							if (mUserName != null) {
								mUserName.setRightText(_val);
							}
							BusProvider.post(new InitUserDataEvent());
							ToastUtils.showPrompt(App.getStr(R.string.update_nike_name_complete));
						} else {

							// Server codes map to specific messages: 200367 to
							// R.string.same_nickname, 200317 to R.string.already_has_nickname and
							// 200316 to R.string.format_nickname_error; any other code shows the
							// generic failure.
							switch(_errCode) {
								case 200367:
									ToastUtils.showStringResToast(R.string.same_nickname);
									break;
								case 200317:
									ToastUtils.showStringResToast(R.string.already_has_nickname);
									break;
								case 200316:
									ToastUtils.showStringResToast(R.string.format_nickname_error);
									break;
								default:
									ToastUtils.showStringResToast(R.string.mod_nickname_fail);
									break;
							}

						}
					}

					@Override
					public void onFail(boolean network, Exception e) {

					}
				}, _val);
			} else {
				ToastUtils.showStringResToast(R.string.length_nickname_error);
			}

		}
	}

	private void onThirdBindClicked(final String thirdId, final int bindStateFlag) {
		RunUtils.runSafely(new Runnable() {
			@Override
			public void run() {
				showUnbindConfirm(bindStateFlag, thirdId);
			}
		});
	}

	private void showUnbindConfirm(final int bindStateFlag, final String _thirdId) {
		// Only the Sina, QQ and Weixin flags are counted; the phone is not. When the count is 1 or
		// less, the account being removed counts as the last third-party binding. For example, if
		// only QQ is bound the count is 1, and the stronger warning is shown.
		int bindCount = 0;
		bindCount += PrefernceUtils.getBoolean(32) ? 1 : 0;
		bindCount += PrefernceUtils.getBoolean(30) ? 1 : 0;
		bindCount += PrefernceUtils.getBoolean(31) ? 1 : 0;
		final boolean lastThird = 1 >= bindCount;
		final String msg;
		final SpannableStringBuilder ssb;

		if (lastThird) {
			final String mAccount = App.getStr(R.string.is_last_unbind_info);
			msg = App.getStr(R.string.is_last_unbind_account, mAccount);
			ssb = new SpannableStringBuilder(msg);
			// The inserted phrase is located inside the formatted message so that only that phrase
			// is colored red.
			int unbindIndex = msg.indexOf(mAccount);
			ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
			ssb.setSpan(fcs, unbindIndex, unbindIndex + mAccount.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		} else {
			ssb = new SpannableStringBuilder(App.getStr(R.string.is_unbind_account));
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(this).setMessage(ssb).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismissUnbindDialog(dialog, which);
			}
		}).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				unbindThirdAccount(bindStateFlag, _thirdId, dialog, which);
			}
		});
		dialog.show();
	}

	static void dismissUnbindDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	/**
	 * bindFlagKey is the preference key (30 or 31) to clear once the server confirms the unbind.
	 * _thirdId selects the account on the server.
	 */
	private void unbindThirdAccount(final int bindFlagKey, String _thirdId, DialogInterface dialog, int which) {
		HttpManager.requestWithParams(this, "third_login_out", new ResponseParamsListener() {

			@Override
			public void onFail(boolean _ok, Exception e) {

				// The first onFail parameter set to true shows the no-network toast; false shows
				// the generic unbind failure.
				if (_ok) {
					ToastUtils.showToast(App.getStr(R.string.no_network));
				} else {
					ToastUtils.showToast(App.getStr(R.string.unbind_fail));
				}
			}

			@Override
			public void onSuccess(boolean _ok, int _errCode, Map<String, String> _params, String _result) {

				if (_ok) {
					PrefernceUtils.setBoolean(bindFlagKey, false);
					ToastUtils.showPromptRes(R.string.wx_userinfo_unbing_suc);
					if (!isDestroyed()) {
						refreshBindStates(PrefernceUtils.getBoolean(62), PrefernceUtils.getBoolean(32), PrefernceUtils.getBoolean(30), PrefernceUtils.getBoolean(31));
					}

				} else {
					ToastUtils.showToast(App.getStr(R.string.unbind_fail));
				}

			}
		}, _thirdId);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle(R.string.photo_from);
		// The camera item is added before gallery, so it appears first in the menu.
		menu.add(0, MENU_CAMERA, 0, R.string.camera);
		menu.add(0, MENU_GALLERY, 0, R.string.gallery);

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case MENU_GALLERY:
				RunUtils.runSafely(new Runnable() {
					@Override
					public void run() {
						pickFromGallery();
					}
				});
				break;
			case MENU_CAMERA:
				RunUtils.runSafely(new Runnable() {
					@Override
					public void run() {
						takePhoto();
					}
				});
				break;
		}
		// Returns true for every item, so the selection is treated as handled here.
		return true;
	}

	private TakeGalleryOrCamera<FragmentActivity> mPhotoPicker;

	final void takePhoto() {
		mPhotoPicker.openCamera();
	}

	final void pickFromGallery() {
		mPhotoPicker.openGallery();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The QQ helper gets the result first so its authorization callback can fire. The photo
		// picker gets it last, and it triggers onImageSelected and then saveCoverImage.
		if (mQqAuth != null) {
			mQqAuth.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
			case REQUEST_BIND_PHONE:
				if (PrefernceUtils.getBoolean(62)) {
					String phoneNumber = PrefernceUtils.getString(11);

					mBindPhone.setRightText(null);
					mBindPhone.setText(App.getStr(R.string.phone_number_value, phoneNumber));
					mResetPassWrod.setVisibility(View.VISIBLE);
				}
				break;
		}

		mPhotoPicker.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// The bus is unregistered first so no InitUserDataEvent reaches the activity while
		// teardown is underway.
		BusProvider.unregister(this);
		// This has to happen before unbind(), which sets mLayout to null.
		unregisterForContextMenu(mLayout);
		mUnbinder.unbind();

		File tmpFile = PreferenceManager.tempImageFile;
		// The temp cover file is removed on exit; an upload still in flight has already been
		// handed the file.
		tmpFile.delete();
		super.onDestroy();
	}

	private void uploadCover(final File TEMP_PHOTO_FILE) {
		// Without the temp file there is nothing to upload, so the user is asked to choose a photo
		// instead.
		if (TEMP_PHOTO_FILE.exists()) {
			mTitleBar.setLoading(true);
			HttpManager.requestWithFiles(this, "upload_cover", new ResponseParamsListener() {
				@Override
				public void onSuccess(boolean flag, int code, Map<String, String> params, String resultUrl) {
					if (mTitleBar != null) {
						mTitleBar.setLoading(false);
					}

					if (flag) {
						// The cached copy of the old avatar, found from the URL under key 14, is
						// deleted so the posted reload fetches the new image instead of the stale
						// file.
						final File cacheFile = NetWorkConfig.getCacheFile(PrefernceUtils.getString(14));
						if (cacheFile.exists()) {
							cacheFile.delete();
						}
						BusProvider.post(new InitUserDataEvent());
						ToastUtils.showPrompt(App.getStr(R.string.set_cover_complete));
					} else {
						PromptUtils.showConfirmDialog(UserInfoActivity.this, R.string.photo_uplode_fail, R.string.cancel, R.string.re_upload, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A retry uploads the same temp file again, and it can repeat as
								// long as the file exists.
								uploadCover(TEMP_PHOTO_FILE);
							}
						});
					}
				}

				@Override
				public void onFail(boolean network, Exception e) {
					// A network failure only clears the spinner; the user gets no retry prompt.
					if (mTitleBar != null) {
						mTitleBar.setLoading(false);
					}
				}
			}, null, new File[]{TEMP_PHOTO_FILE});
		} else {
			ToastUtils.showStringResToast(R.string.choice_photo_info);
		}
	}

	@Subscribe
	public void onInitUserDataEvent(InitUserDataEvent event) {
		// The activity also receives events it posts itself, so each successful edit causes a
		// reload, but only while the user is logged in.
		if (App.isLogin()) {
			loadUserCenterInfo();
		}
	}
}
