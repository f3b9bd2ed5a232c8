/*
 * Shows a red packet screen whose text and open behaviour depend on the type and money extras set
 * by the two start helpers. The cash-withdraw type opens a stored web page, or asks for login when
 * no page is stored. The first-read type asks the API for a reward once the user is logged in. The
 * friend-send type shows the passed amount locally and opens by itself 300 ms after creation. The
 * local and API paths both spin the button and then reveal the result panel, and onDestroy reports
 * the opened flag on the bus and clears the login listener.
 */
package com.lordenor.wxrd.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.callerio.news.cons.UMUtils;
import cn.callerio.news.event.RedpackageEvent;
import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.listener.LoginListener;
import cn.callerio.news.listener.LoginSingleton;
import cn.callerio.news.model.RedPacketModel;
import cn.callerio.news.net.ApiError;
import cn.callerio.news.net.BaseResponseModel;
import cn.callerio.news.net.RestApi;
import cn.callerio.news.net.RxActionSubscriber;
import cn.callerio.news.net.RxSchedulers;
import cn.callerio.news.utils.ObjectUtils;

import com.flyco.roundview.RoundTextView;
import com.ldfs.wxkd.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.activity.MoreActivity;
import com.lordenor.wxrd.activity.MyActivity;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.event.InitUserDataEvent;
import com.lordenor.wxrd.event.SmallRedpackageEvent;
import com.lordenor.wxrd.provider.BusProvider;
import com.woodys.core.control.preference.preference.PrefernceUtils;
import com.woodys.core.control.util.UnitUtils;

public class RedPacketFirstActivity extends MyActivity implements LoginListener {

    /**
     * Intent extra keys, written by start and read back in onCreate.
     */
    private static final String EXTRA_MONEY = "RedPacketFirstActivity.MONEY";
    private static final String EXTRA_TYPE = "RedPacketFirstActivity.Type";
    @BindView(R.id.iv_close_packet)
    ImageView ivClosePacket;
    @BindView(R.id.tv_invite_code)
    RoundTextView tvInviteCode;
    @BindView(R.id.iv_red_packet)
    ImageView ivRedPacket;
    @BindView(R.id.iv_red_down)
    ImageView ivRedDown;
    @BindView(R.id.btn_view)
    ImageView btnView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.red_packet_from_text)
    TextView red_packet_from_text;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.ll_red_up)
    RelativeLayout llRedUp;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.ll_result)
    LinearLayout llResult;
    /**
     * True once an amount is shown, locally or from the API, and false after an API error;
     * onDestroy sends it in RedpackageEvent.
     */
    boolean opened = false;
    // Set once the reward request or the friend-packet open has begun.
    private boolean openStarted = false;
    /**
     * Raw amount from the intent; it may be null, and the exact string "0" is treated as already
     * claimed.
     */
    private String money;

    /**
     * Any type value other than these three gets no title text in onCreate and follows the
     * friend-send path in onOpenClicked.
     */
    public static final int TYPE_CASH_WITHDRAW = 1;
    public static final int TYPE_FIRST_READ = 2;
    public static final int TYPE_FRIEND_SEND = 3;

    /**
     * Has no members or meta-annotations, so it only labels int parameters and the compiler checks
     * no values.
     */
    public @interface Type {
    }

    @Type
    private int type = TYPE_CASH_WITHDRAW;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException; the
     * result comes back under request code 100.
     */
    public static void start(Context context, String pushMoney, @Type int type) {
        Intent intent = new Intent(context, RedPacketFirstActivity.class);
        intent.putExtra(EXTRA_MONEY, pushMoney);
        intent.putExtra(EXTRA_TYPE, type);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    /**
     * The result goes to the fragment's own onActivityResult with request code 100.
     */
    public static void start(Fragment fragment, String pushMoney, @Type int type) {
        Intent intent = new Intent(fragment.getContext(), RedPacketFirstActivity.class);
        intent.putExtra(EXTRA_MONEY, pushMoney);
        intent.putExtra(EXTRA_TYPE, type);
        fragment.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_red_packet_first);
        money = getIntent().getStringExtra(EXTRA_MONEY);
        // A missing type extra falls back to the cash-withdraw type.
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_CASH_WITHDRAW);
        // Views must be bound here, before the setText and listener calls below use them.
        ButterKnife.bind(this);
        // counts how often this red packet screen has been shown
        PrefernceUtils.setInt(178, PrefernceUtils.getInt(178, 0) + 1);
        if (type == TYPE_CASH_WITHDRAW) {
            tvTitle.setText("微信提现秒到账");
            tvTitle.setVisibility(View.VISIBLE);
            red_packet_from_text.setText("新手现金红包");
        } else if (type == TYPE_FIRST_READ) {
            tvTitle.setText("首次收徒额外奖励");
            tvTitle.setVisibility(View.VISIBLE);
            red_packet_from_text.setText("首次收徒额外奖励");
        } else if (type == TYPE_FRIEND_SEND) {
            tvTitle.setText("好友送您的红包");
            tvTitle.setVisibility(View.GONE);
            red_packet_from_text.setText("好友送您的红包");
        }
        ivClosePacket.setOnClickListener(this::onCloseClicked);
        btnView.setOnClickListener(this::onOpenClicked);
        // Posting on btnView runs the auto-open on the UI thread 300 ms later, after the layout is
        // shown.
        if (type == TYPE_FRIEND_SEND) {
            btnView.postDelayed(this::onOpenDelayed, 300);
        }
        UserInfo userInfo = App.getUser();
        // Only a known user with is_invited == 0 gets the button that opens the sign page; a null
        // user or an invited user gets a plain close.
        if (userInfo != null && userInfo.is_invited == 0) {
            tvInviteCode.setText("确定");
            tvInviteCode.setOnClickListener(this::onSignClicked);
        } else {
            tvInviteCode.setOnClickListener(this::onBackClicked);
        }
    }

    final void onCloseClicked(View v) {
        finish();
    }

    final void onOpenClicked(View v) {
        // Once a reward request or local open has started, later taps do nothing.
        if (openStarted) {
            return;
        }
        if (type == TYPE_CASH_WITHDRAW) {
            // With a non-empty stored URL this screen hands off to the web page and closes.
            // Otherwise login runs, and on success onLoginResult calls requestReward, which for
            // this type calls userNoticeRed.
            String hb_url = PrefernceUtils.getString(136);
            if (!TextUtils.isEmpty(hb_url)) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "每日红包");
                bundle.putString("url", hb_url);
                MoreActivity.startFragmentActivity((Activity) this, WebViewFragment.class, bundle);
                finish();
            } else {
                UMUtils.onEvent("login");
                // Registered with the singleton as well as passed to requestLogin; onDestroy
                // clears it.
                LoginSingleton.getInstance().setListener(this);
                LoginHelper.requestLogin(this, this);
            }
        } else if (type == TYPE_FIRST_READ) {
            checkLoginAndReward();
        } else {
            handlePendingPush();
        }
    }

    /**
     * Runs from the delayed post in onCreate, swapping the button image before the same local open
     * a tap would trigger.
     */
    final void onOpenDelayed() {
        btnView.setImageResource(R.drawable.festival_lucky_money_open_btn_ani_4);
        handlePendingPush();
    }

    private void onSignClicked(View v) {
        // The sign page is opened through the inherited openFragment right after this screen is
        // told to finish.
        finish();
        openFragment(NewSignFragment.class, false, null);
    }

    private void onBackClicked(View v) {
        // Friend-send returns RESULT_OK to the caller; the other types finish without setting a
        // result, so the caller gets RESULT_CANCELED.
        if (type == TYPE_FRIEND_SEND) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Local open with no network call. money "0" shows the already-claimed message and hides the
     * prompt, while "12.5" shows "￥ 12.5".
     */
    private void handlePendingPush() {
        openStarted = true;
        opened = true;
        if (!TextUtils.isEmpty(money) && money.equals("0")) {
            tvMoney.setTextSize(20F);
            tvMoney.setText("您已领过红包了");
            tvPrompt.setVisibility(View.GONE);
        } else {
            tvMoney.setText(String.format("￥ %1$s", ObjectUtils.toStringOrDefault(money, "0")));
        }
        rotateButton();
        BusProvider.post(new InitUserDataEvent());
    }

    /**
     * A single target value makes the animator run from the view's current translationY to f,
     * taking 500 ms and slowing toward the end.
     */
    private void animateTranslationY(final View view, float f) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", new float[]{f});
        anim.addUpdateListener(animation -> updateTranslationY(view, animation));
        anim.setDuration(500L);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    /**
     * Reads the animated Float and applies it directly to the view on each frame.
     */
    static void updateTranslationY(View view, ValueAnimator animation) {
        float f = (Float) animation.getAnimatedValue();
        view.setTranslationY(f);
    }

    /**
     * Although the animated property is scaleX, updateScale sets both axes, so the view shrinks
     * evenly to f.
     */
    private void animateScaleX(final View view, float f) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "scaleX", new float[]{f});
        anim.addUpdateListener(animation -> updateScale(view, animation));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
            }
        });
        anim.setDuration(500L);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    static void updateScale(View view, ValueAnimator animation) {
        float f = (Float) animation.getAnimatedValue();
        view.setScaleX(f);
        view.setScaleY(f);
    }

    /**
     * The 200 ms half turn repeats twice, so it runs three times for about 600 ms. The end
     * listener is added right after start, before any frame ends, so revealResult runs once when
     * the spin finishes.
     */
    private ObjectAnimator rotateButton() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(btnView, "rotationY", new float[]{180.0F});
        anim.setDuration(200L);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(2);
        anim.start();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                revealResult();
            }
        });
        return anim;
    }

    /**
     * Swaps the login panel for the result panel. The button moves up 205 dp and shrinks to half
     * size, the lower part moves down 150 dp and the packet moves up 180 dp, with each dp value
     * converted to pixels first.
     */
    final void revealResult() {
        llLogin.setVisibility(View.GONE);
        llResult.setVisibility(View.VISIBLE);
        animateTranslationY(btnView, UnitUtils.dip2px(context, -205.0F));
        animateScaleX(btnView, 0.5F);
        animateTranslationY(ivRedDown, UnitUtils.dip2px(context, 150.0F));
        animateTranslationY(ivRedPacket, UnitUtils.dip2px(context, -180.0F));
    }

    /**
     * A logged-out user is sent to login, and onLoginResult continues with requestReward on
     * success.
     */
    private void checkLoginAndReward() {
        if (App.isLogin()) {
            requestReward();
        } else {
            UMUtils.onEvent("login");
            LoginSingleton.getInstance().setListener(this);
            LoginHelper.requestLogin(this, this);
        }
    }

    /**
     * openStarted is set before the call, so taps during and after the request are ignored. The
     * cash-withdraw type calls userNoticeRed and every other type calls apprenticeRed.
     */
    private void requestReward() {
        openStarted = true;
        btnView.setImageResource(R.drawable.coin_icon);
        (type == TYPE_CASH_WITHDRAW
                ? RestApi.getApiService().userNoticeRed()
                : RestApi.getApiService().apprenticeRed())
                .compose(RxSchedulers.io_main())
                .subscribe(new RxActionSubscriber(
                        response -> onRewardSuccess((BaseResponseModel) response),
                        error -> onRewardError((Throwable) error)));
    }

    private void onRewardSuccess(BaseResponseModel baseResponseModel) {
        opened = true;
        // The response items are cast to RedPacketModel, and its money field fills the amount
        // text.
        tvMoney.setText(String.format("￥ %1$s", ((RedPacketModel) baseResponseModel.getItems()).money));
        rotateButton();
        BusProvider.post(new InitUserDataEvent());
    }

    /**
     * An ApiError with a message shows that message, an ApiError with an empty message keeps the
     * current text, and any other error shows a fixed text. The button still spins, so the result
     * panel is revealed on failure too, and openStarted stays true.
     */
    private void onRewardError(Throwable throwable) {
        opened = false;
        if (throwable instanceof ApiError) {
            if (!TextUtils.isEmpty(throwable.getMessage())) {
                tvMoney.setTextSize(20F);
                tvMoney.setText(throwable.getMessage());
            }
        } else {
            tvMoney.setTextSize(20F);
            tvMoney.setText("您已经领取过了");
        }
        BusProvider.post(new InitUserDataEvent());
        tvMoney.setTextSize(20F);
        tvPrompt.setText("非常抱歉");
        rotateButton();
    }

    @Override
    protected void onDestroy() {
        // Tells listeners whether an amount was shown, then drops the login listener before the
        // activity is torn down.
        BusProvider.post(new RedpackageEvent(opened));
        BusProvider.post(new SmallRedpackageEvent(true));
        LoginSingleton.getInstance().clearListener();
        super.onDestroy();
    }

    /**
     * A failed login leaves the screen unchanged, and openStarted stays false so the button can be
     * tapped again.
     */
    @Override
    public void onLoginResult(boolean isSuccess) {
        if (isSuccess) {
            requestReward();
        }
    }

}
