/*
 * Shows a form for binding a WeChat wallet: a name, a phone number and a WeChat account row, which
 * are sent through the "wechat_binding" call. onActivityCreated reads a CheckWechatModel from the
 * arguments and treats the account as bound when both nickname and avatar are non-empty.
 * updateViews then shows the form either read-only or editable. While not bound, clicks on the
 * account row start WeChat authorization, whose result fills authInfo, and submitBinding needs
 * authInfo before it sends. Views exist only between createContentView and onDestroyView.
 */
package com.lordenor.wxrd.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.callerio.news.helper.ExchangeHelper;
import cn.callerio.news.model.CheckWechatModel;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.rxhttp.HttpException;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.share.WxAuthInfo;
import com.lordenor.wxrd.share.config.ShareConstants;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.InputMethodUtils;
import com.lordenor.wxrd.util.JsonUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.widget.CircleImageView;
import com.lordenor.wxrd.widget.DivideRelativeLayout;

/**
 * 微信零钱绑定信息
 */
public class WechatPayBindUserInfoFragment extends TitleBarFragment {


    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_wechat_prompt)
    TextView tvWechatPrompt;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.iv_wechat_cover)
    CircleImageView ivWechatCover;
    /**
     * Holds the account that is sent on submit. It is filled either from an authorization result
     * or from the stored nickname and avatar in updateViews.
     */
    WxAuthInfo authInfo;
    @BindView(R.id.tv_arrow)
    TextView tvArrow;
    @BindView(R.id.rl_wechat)
    DivideRelativeLayout rlWechat;
    @BindView(R.id.submit_withdrawal)
    Button submitWithdrawal;
    @BindView(R.id.withdrawal_hint)
    TextView withdrawalHint;
    CheckWechatModel checkModel;
    /**
     * True means the stored binding is shown read-only. Only onActivityCreated can set it true,
     * and the button sets it back to false.
     */
    boolean bound;

    Unbinder unbinder;

    @Override
    public View createContentView(Context ctx, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_user_info, container, false);
        // The unbinder is kept so that onDestroyView can null the view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a repeated onDestroyView skip unbinding, which would
        // otherwise throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("管理微信钱包");
        // A missing parcelable gives a null checkModel, which counts as not bound and shows the
        // authorization prompt.
        checkModel = getArguments().getParcelable("CheckWechatModel");
        bound = checkModel != null && !TextUtils.isEmpty(checkModel.nickname)
                && !TextUtils.isEmpty(checkModel.avatar);
        updateViews(bound);
        if (bound) {
            // The keyboard is hidden 100 ms later. By then the view may be gone, so hideKeyboard
            // checks the activity and etPhone again.
            new Handler().postDelayed(this::hideKeyboard, 100);
        }
        ivWechatCover.setOnClickListener(this::onAvatarClick);
        tvArrow.setOnClickListener(this::onArrowClick);
        rlWechat.setOnClickListener(this::onWechatRowClick);
        submitWithdrawal.setOnClickListener(this::onBackClicked);
    }

    final void hideKeyboard() {
        if (getActivity() == null || getActivity().isFinishing() || etPhone == null) return;
        InputMethodUtils.hideKeyboardAsync(getActivity(), etPhone);
    }

    final void onAvatarClick(View v) {
        if (!bound) requestWechatAuth();
    }

    final void onArrowClick(View v) {
        if (!bound) requestWechatAuth();
    }

    private void onWechatRowClick(View v) {
        if (!bound) requestWechatAuth();
    }

    // A bound account is first switched to edit mode; otherwise the form is submitted.
    private void onBackClicked(View v) {
        if (bound) {
            bound = false;
            updateViews(bound);
        } else {
            submitBinding();
        }
    }

    private void requestWechatAuth() {
        // The exchange flag is set before authorizing. onWechatAuthResult resets it only when the
        // result parses.
        ToastUtils.showCustomToast(R.string.wechat_bind_user_wechat_open);
        ShareConstants.setIsExchange(true);
        ExchangeHelper helper = new ExchangeHelper();
        helper.setContext(getActivity());
        helper.authorizeWechat(this::onWechatAuthResult);
    }

    private void onWechatAuthResult(Object response) {
        // The response text is parsed as JSON. A null parse result leaves the views unchanged and
        // the exchange flag still set.
        authInfo = JsonUtils.fromJson(response.toString(), WxAuthInfo.class);
        if (authInfo != null) {
            // The view fields are nulled together on unbind, so checking one of them guards all
            // three updates.
            if (ivWechatCover != null) {
                ImageLoaderHelper.getInstance().displayCover(ivWechatCover, authInfo.headimgurl);
                ivWechatCover.setVisibility(View.VISIBLE);
                tvWechat.setText(authInfo.nickname);
                tvArrow.setText("");
            }
            ShareConstants.setIsExchange(false);
        }
    }

    private void updateViews(boolean bound) {
        // A bound account gets the edit label and an unbound one gets the save label, matching
        // what onBackClicked does next.
        submitWithdrawal.setText(bound ? "修改" : "保存");
        if (checkModel != null) {
            if (!TextUtils.isEmpty(checkModel.username)) {
                // In bound mode the stored values appear as hints in disabled fields, and the text
                // stays empty. For example, username "abc" shows as a greyed hint; after the
                // button is pressed, the text becomes "abc" and the field is enabled.
                if (bound) etUserName.setHint(checkModel.username);
                else etUserName.setText(checkModel.username);
                etUserName.setEnabled(!bound);
            }
            if (!TextUtils.isEmpty(checkModel.mobile)) {
                if (bound) etPhone.setHint(checkModel.mobile);
                else etPhone.setText(checkModel.mobile);
                etPhone.setEnabled(!bound);
            }

            if (!TextUtils.isEmpty(checkModel.nickname)) {
                if (bound) tvWechat.setHint(checkModel.nickname);
                else tvWechat.setText(checkModel.nickname);
                // authInfo is seeded only when no authorization has run, so a newer authorization
                // result is not overwritten when switching to edit mode.
                if (authInfo == null) {
                    authInfo = new WxAuthInfo();
                    authInfo.nickname = checkModel.nickname;
                    authInfo.headimgurl = checkModel.avatar;
                }
            }

            // With an avatar, the picture is shown and the arrow text is blanked. Otherwise the
            // picture is hidden and the arrow shows the authorize prompt.
            if (!TextUtils.isEmpty(checkModel.avatar)) {
                ivWechatCover.setVisibility(View.VISIBLE);
                tvArrow.setText("");
                ImageLoaderHelper.getInstance().displayCover(ivWechatCover, checkModel.avatar);
            } else {
                tvArrow.setText("去授权");
                ivWechatCover.setVisibility(View.GONE);
            }
        } else {
            tvArrow.setText("去授权");
            ivWechatCover.setVisibility(View.GONE);
        }
    }

    private void submitBinding() {
        // Checks run in a fixed order: name, phone present, phone format, then account. The first
        // failure shows its message and stops.
        String name = etUserName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showStringResToast(R.string.wechat_bind_user_name);
            return;
        }
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showStringResToast(R.string.wechat_bind_user_phone);
            return;
        }
        // The whole string must match: a 1 followed by ten digits, 11 characters in total.
        // "12345678901" passes, while "1234567890" (10 digits) or a number with a leading "+"
        // fails.
        if (!phone.matches("1\\d{10}")) {
            ToastUtils.showStringResToast(R.string.phone_number_error);
            return;
        }
        // With no account yet, authorization starts instead of sending, and the user must press
        // save again after it completes.
        if (authInfo == null) {
            requestWechatAuth();
            return;
        }
        // Arguments are sent in the order openid, avatar URL, nickname, name, phone, withdraw ID.
        // Success and failure go to onBindResult and onBindError.
        RxHttp.call(getActivity(), "wechat_binding", response -> onBindResult(response), (b, exception) -> onBindError(b, exception),
                authInfo.openid, authInfo.headimgurl, authInfo.nickname, name, phone, ShareConstants.getWithdrawWxId());
    }

    private void onBindResult(HttpResponse response) {
        // On failure with an empty message, nothing is shown and the form stays open.
        if (response.success) {
            getActivity().finish();
        } else if (!TextUtils.isEmpty(response.message))
            ToastUtils.showToast(response.message);
    }

    /**
     * When the exception is null or has an empty message, a fixed fallback text is shown instead.
     */
    static void onBindError(boolean b, HttpException exception) {
        if (exception != null && !TextUtils.isEmpty(exception.message))
            ToastUtils.showToast(exception.message);
        else
            ToastUtils.showToast("保存失败,请输入正确的信息!");
    }

}
