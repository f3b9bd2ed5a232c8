/*
 * Lists the invite channels and turns a tap on a row into the matching share action: WeChat with
 * the invite flag true, WeChat with it false, QQ friend, SMS, or copying the link. Row icons come
 * from a fixed array indexed by position, and row text comes from the item list. For QQ the
 * adapter itself is the callback, so onComplete, onError and onCancel receive the QQ result and
 * show the matching prompt.
 */
package com.lordenor.wxrd.list.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.share.AuthorizeManager;
import com.lordenor.wxrd.share.ShareInfo;
import com.lordenor.wxrd.share.impl.TencentQQImpl;
import com.lordenor.wxrd.share.impl.WeixinImpl;
import com.lordenor.wxrd.util.CopyUtils;
import com.lordenor.wxrd.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitedAdapter extends MyBaseAdapter<String> implements IUiListener {
    private Activity activity;
    private int[] iconResIds;
    private ShareInfo shareInfo;

    public InvitedAdapter(Activity activity, ShareInfo shareInfo, ArrayList<String> items) {
        super(activity, items);
        this.activity = activity;
        this.shareInfo = shareInfo;
        // Indexed directly by row position, so the item list is expected to hold at most these
        // five entries, in this channel order.
        this.iconResIds = new int[]{
                R.drawable.bind_weixin_icon_filter,
                R.drawable.wx_details_quan_icon,
                R.drawable.bind_qq_icon_filter,
                R.drawable.invite_sms_icon_filter,
                R.drawable.wx_details_link_icon};
    }

    @Override
    public View getItemView(int type, int position, View convertView, ViewGroup parent) {
        return inflateItemWithHolder(parent, R.layout.invite_friend_item, new ViewHolder());
    }

    @Override
    public void bindItemView(int type, int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.iconView.setBackgroundResource(iconResIds[position]);
        holder.infoText.setText(getItem(position));
        // The captured position selects the channel in shareTo, so rows must stay in the same
        // order as the icons.
        convertView.setOnClickListener(v -> shareTo(position, v));

    }

    private void shareTo(int position, View v) {
        // Positions outside 0 to 4 do nothing.
        switch (position) {
            case 0:
                // Both WeChat rows get a WeixinImpl through AuthorizeManager and differ only in
                // the boolean passed to invite; success shows the same prompt either way.
                WeixinImpl weixin = AuthorizeManager.get().getInstance(activity, WeixinImpl.class, "YOUR_WEIXIN_APP_ID");
                //分享到微信好友
                weixin.invite(shareInfo, true, () -> showInviteSuccessToast());
                break;
            case 1:
                WeixinImpl weixinImpl = AuthorizeManager.get().getInstance(activity, WeixinImpl.class, "YOUR_WEIXIN_APP_ID");
                weixinImpl.invite(shareInfo, false, () -> showInviteSuccessToastAlt());
                break;
            case 2:
                // Passing this adapter as the listener sends the outcome to onComplete or onError
                // below.
                TencentQQImpl tencentQQ = AuthorizeManager.get().getInstance(activity, TencentQQImpl.class, "YOUR_QQ_APP_ID");
                //QQ好友，需要回调接口
                tencentQQ.inviteFriend(activity, shareInfo, this);
                break;
            // The SMS body is the share title and link joined by a newline, as built by
            // buildShareText.
            case 3:
                //发送短信
                CopyUtils.sendSms(activity, buildShareText(shareInfo));
                break;
            // Copies only the link, not the title, and shows the wx_invite_copy prompt.
            case 4:
                //复制链接
                CopyUtils.copyTextWithToast(shareInfo.url, App.getStr(R.string.wx_invite_copy));
                break;
            default:
                break;
        }
    }

    /**
     * Both WeChat success toasts show the same wx_invite_share text; each WeChat row uses one of
     * them.
     */
    static void showInviteSuccessToast() {
        ToastUtils.showPrompt(App.getStr(R.string.wx_invite_share));
    }

    static void showInviteSuccessToastAlt() {
        ToastUtils.showPrompt(App.getStr(R.string.wx_invite_share));
    }

    /**
     * Returns an empty string for null shareInfo; otherwise it appends the title, then a newline
     * and the link, each only when non-empty. For example, title Join and link u give Join, a
     * newline and u, while an empty title gives a string starting with the newline.
     */
    private String buildShareText(ShareInfo shareInfo) {
        String shareText = "";
        if (shareInfo != null) {
            if (!TextUtils.isEmpty(shareInfo.title)) {
                shareText += shareInfo.title;
            }
            if (!TextUtils.isEmpty(this.shareInfo.url)) {
                shareText += "\n" + this.shareInfo.url;
            }
        }
        return shareText;
    }

    static class ViewHolder {
        @ID(id = R.id.iv_invite_icon)
        ImageView iconView;

        @ID(id = R.id.tv_invite_info)
        TextView infoText;
    }

    /**
     * Cancelling the QQ invite shows nothing.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object o) {
        // The QQ result is cast to JSONObject; a null result passes the cast and counts as no
        // success.
        JSONObject jsonObject = (JSONObject) o;
        handleInviteResult(jsonObject);
    }

    protected void handleInviteResult(JSONObject jsonObject) {
        try {
            // Success means the ret field holds the string 0; a missing ret throws JSONException,
            // which is printed, and no prompt appears.
            if (jsonObject != null && jsonObject.getString("ret").equals("0")) {
                ToastUtils.showPrompt(App.getStr(R.string.wx_invite_share));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {
        // The failure toast is shown only while an activity is held.
        if (activity != null) {
            ToastUtils.showToast(App.getStr(R.string.wx_invite_fail));
        }
    }

}
