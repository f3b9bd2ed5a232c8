/*
 * Renders a user-center list of mixed rows from UserCenterItemModel data: the constructor maps
 * each view type to a layout, and every convert call goes through bindItem, which wraps the row
 * view in a fresh ButterKnife holder and fills it from the model. Share rows carry the most state:
 * one UserShareAdapter is reused across binds, grid taps go through the ShareHelper built from the
 * activity, and the title's red dot depends on a date stored under USER_SHARE_POINT. Links open
 * through WebViewFragment with mContext cast to Activity, so the list's context must be an
 * Activity.
 */
package cn.callerio.news.ui.task;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.callerio.news.helper.ShareHelper;
import cn.callerio.news.listener.LoginHelper;
import cn.callerio.news.model.BannerModel;
import cn.callerio.news.model.ShareModel;
import cn.callerio.news.model.UserShareModel;
import cn.callerio.news.utils.ListUtils;
import cn.callerio.news.utils.SP2Util;
import cn.callerio.news.utils.SPK;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundTextView;
import com.ldfs.wxkd.R;
import com.sunfusheng.glideimageview.GlideImageView;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.UserInfo;
import com.lordenor.wxrd.list.adapter.UserShareAdapter;
import com.lordenor.wxrd.share.ShareEnum;
import com.lordenor.wxrd.ui.WebViewFragment;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.ObjectUtils;
import com.lordenor.wxrd.util.StringUtils;
import com.lordenor.wxrd.widget.DivideLinearLayout;
import com.lordenor.wxrd.widget.DivideRelativeLayout;
import com.woodys.core.control.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCenterAdapter extends BaseMultiItemQuickAdapter<UserCenterItemModel, BaseViewHolder> {
    ShareHelper shareHelper;
    /**
     * Created on the first share bind and afterwards only refilled with replaceAll, so every share
     * row shows this one adapter holding the most recently bound platform list.
     */
    UserShareAdapter shareAdapter;
    public int redColor = App.getResourcesColor(R.color.cff5555);
    public int orangeColor = App.getResourcesColor(R.color.cff9900);
    private UserCenterItemModel currentItem;

    /**
     * The activity is used only to build the ShareHelper; clicks later use the base adapter's
     * mContext instead.
     */
    public UserCenterAdapter(List<UserCenterItemModel> data, FragmentActivity activity) {
        super(data);
        // 3: line, 1: invite, 2: item, 4: banner, 5: share
        addItemType(3, R.layout.in_user_line);
        addItemType(1, R.layout.in_user_line_invate);
        addItemType(2, R.layout.in_user_line_item);
        addItemType(4, R.layout.in_user_line_banner);
        addItemType(5, R.layout.in_user_share);
        shareHelper = new ShareHelper(activity);

    }

    @Override
    protected void convert(BaseViewHolder helper, UserCenterItemModel item) {
        bindItem(helper, item);
    }

    public void updateUserInfo(UserInfo userInfo) {
    }

    public void setCurrentItem(UserCenterItemModel item) {
        currentItem = item;
    }

    /**
     * A new holder is built on every bind, so ButterKnife looks the views up each time; type 3
     * rows and any unlisted type fall through with nothing bound.
     */
    protected void bindItem(final BaseViewHolder helper, final UserCenterItemModel item) {
        switch (helper.getItemViewType()) {
            case 2:
                bindItemView(item, new ItemViewHolder(helper.itemView), helper);
                break;
            case 1:
                bindInvite(item, new InviteViewHolder(helper.itemView));
                break;
            case 4:
                bindBanner(item, new BannerViewHolder(helper.itemView));
                break;
            case 5:
                bindShare(item, new ShareViewHolder(helper.itemView));
                break;

        }
    }

    private void bindShare(UserCenterItemModel item, final ShareViewHolder holder) {
        final ShareModel model = item.invite_position;
        // A missing invite_position returns before any view is touched, so a recycled row keeps
        // the text, dot and listeners of its previous bind.
        if (model == null)
            return;
        // 标题 描述
        holder.llTitle.setOnClickListener(v -> {
            if (!App.isLogin()) {
                LoginHelper.startWechatLogin(mContext);
                return;
            }
            WebViewFragment.openWebPage((Activity) mContext, model.title, model.url);
            /** 红点处理*/
            if (model.show_red_point == 1) {
                holder.viewPoint.setVisibility(View.GONE);
                SP2Util.putString("USER_SHARE_POINT", DateUtils.getCurrentDate());
                notifyDataSetChanged();
            }
        });

        holder.tvTitle.setText(StringUtils.fromHtml(ObjectUtils.nullToEmpty(model.title)));
        holder.tvInfo.setText(StringUtils.fromHtml(ObjectUtils.nullToEmpty(model.des)));
        // 显示红点
        if (model.show_red_point == 1 && !SPK.isToday("USER_SHARE_POINT")) {
            holder.viewPoint.setVisibility(View.VISIBLE);
        } else {
            holder.viewPoint.setVisibility(View.GONE);
        }
        if (shareAdapter == null) {
            shareAdapter = new UserShareAdapter(mContext, model.share_ploatform);
        } else {
            shareAdapter.replaceAll(model.share_ploatform);
        }
        holder.gvShare.setNumColumns(4);
        holder.gvShare.setAdapter(shareAdapter);
        // The tapped position indexes model.share_ploatform of the model captured at this bind,
        // the same list handed to the grid adapter, so the two must stay in step.
        holder.gvShare.setOnItemClickListener((parent, view, position, id) -> {

            if (!App.isLogin()) {
                LoginHelper.startWechatLogin(mContext);
                return;
            }
            UserShareModel shareModel = model.share_ploatform.get(position);
            // open_type 1 or share_type 4 means a web link instead of a native share; the click
            // ends here even when share_info or its url is missing.
            if (shareModel.open_type == 1 || shareModel.share_type == 4) {
                if (shareModel.share_info != null && !TextUtils.isEmpty(shareModel.share_info.url)) {
                    WebViewFragment.openWebPage((Activity) mContext, "", shareModel.share_info.url);
                }
                return;
            }
            // share_type is the array index: 0 WEIXIN, 1 WEIXIN_CIRCLE, 2 QQ, 3 QZONE, so
            // share_type 2 shares to QQ; values outside 0 to 3, or a null share_info, do nothing.
            ShareEnum[] shareEnums = new ShareEnum[]{ShareEnum.WEIXIN, ShareEnum.WEIXIN_CIRCLE, ShareEnum.QQ, ShareEnum.QZONE};
            if (shareModel.share_info != null && shareModel.share_type < shareEnums.length && shareModel.share_type >= 0) {
                // Writes share_way into share_way_wechat on the model object itself, so the value
                // stays on it for later taps.
                shareModel.share_info.share_way_wechat = shareModel.share_info.share_way;
                shareHelper.share(shareEnums[shareModel.share_type], shareModel.share_info, null);
            }
        });

    }

    private void bindBanner(final UserCenterItemModel item, BannerViewHolder holder) {
        // With no banners nothing is set, so a recycled banner row keeps its previous data and
        // height.
        if (!ListUtils.isEmpty(item.banners)) {
            ViewGroup.LayoutParams bLp = holder.bannerGuideContent.getLayoutParams();
            // Scales a 120-unit height on a 720-wide design to the screen width: sWidth 1080 gives
            // 1080 / 720 = 1.5, times 120 = 180 px. The float divisor matters, since integer
            // division would give 1 and a fixed 120.
            bLp.height = (int) ((App.sWidth / 720.0f) * 120);
            holder.bannerGuideContent.setAutoPlayAble(item.banners.size() > 1);
            holder.bannerGuideContent.setData(item.banners, new ArrayList());

            holder.bannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, BannerModel>() {
                @Override
                public void fillBannerItem(BGABanner banner, ImageView itemView, BannerModel model, int position) {
                    ImageLoaderHelper.getInstance().displayDefaultSafely(itemView, model.image);
                }
            });
            holder.bannerGuideContent.setDelegate(new BGABanner.Delegate<ImageView, BannerModel>() {
                @Override
                public void onBannerItemClick(BGABanner banner, ImageView itemView, BannerModel model, int position) {
                    // Logged-out users are sent to login only when item.needLogin() says so;
                    // otherwise the link opens whether or not the user is logged in.
                    if (!App.isLogin() && item.needLogin()) {
                        LoginHelper.startWechatLogin(mContext);
                        return;
                    }
                    if (model == null || TextUtils.isEmpty(model.url)) {
                        return;
                    }
                    WebViewFragment.openWebPage((Activity) mContext, "", model.url);
                }
            });
        }
    }

    private void bindInvite(final UserCenterItemModel item, InviteViewHolder holder) {
        // The image is requested only when item.image is non-empty; otherwise the view is left as
        // it was, which on a recycled row means the previous picture.
        if (!TextUtils.isEmpty(item.image)) {
            holder.ivRedEnvelopeTask.a(item.image, holder.ivRedEnvelopeTask.a(R.drawable.img_default));
        }
        holder.redEnvelopeTaskTitle.setText(StringUtils.fromHtml(ObjectUtils.nullToEmpty(item.name)));
        holder.redEnvelopeTaskHint.setText(StringUtils.fromHtml(ObjectUtils.nullToEmpty(item.desc)));
    }

    public UserCenterItemModel getCurrentItem() {
        return currentItem;
    }

    private void bindItemView(final UserCenterItemModel item, ItemViewHolder holder, BaseViewHolder helper) {
        if (!TextUtils.isEmpty(item.image)) {
            holder.ivLogo.a(item.image, holder.ivLogo.a(R.drawable.img_default));
        }
        holder.tvName.setText(StringUtils.fromHtml(ObjectUtils.nullToEmpty(item.name)));
        holder.llDes.setText(StringUtils.fromHtml(ObjectUtils.nullToEmpty(item.desc)));
        // Only the row named 任务中心 can show a dot, and it is hidden just when the user is logged in
        // and show_red_point is 0; a logged-out user always sees it, and so does a logged-in user
        // whose flag is 1.
        if (!TextUtils.isEmpty(item.name) && item.name.equals("任务中心")) {
            holder.view_point.setVisibility((App.isLogin() && item.show_red_point == 0) ? View.GONE : View.VISIBLE);
        } else {
            holder.view_point.setVisibility(View.GONE);
        }
    }


    /**
     * Each field must exist in in_user_line_item with a matching type, since ButterKnife.bind in
     * the constructor fills all six as required views and throws otherwise.
     */
    static class ItemViewHolder {
        @BindView(R.id.iv_logo)
        GlideImageView ivLogo;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.view_point)
        View view_point;
        @BindView(R.id.ll_title)
        LinearLayout llTitle;
        @BindView(R.id.ll_des)
        TextView llDes;
        @BindView(R.id.ll_container)
        DivideRelativeLayout llContainer;


        ItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class BannerViewHolder {
        @BindView(R.id.banner_guide_content)
        BGABanner bannerGuideContent;
        @BindView(R.id.ll_container)
        DivideRelativeLayout llContainer;

        BannerViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class InviteViewHolder {
        @BindView(R.id.iv_red_envelope_task)
        GlideImageView ivRedEnvelopeTask;
        @BindView(R.id.red_envelope_task_title)
        TextView redEnvelopeTaskTitle;
        @BindView(R.id.red_envelope_task_hint)
        TextView redEnvelopeTaskHint;
        @BindView(R.id.ll_red_envelope_task)
        DivideRelativeLayout llRedEnvelopeTask;

        InviteViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    static class ShareViewHolder {
        @BindView(R.id.tv_line)
        RoundTextView tvLine;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_info)
        TextView tvInfo;
        @BindView(R.id.view_point)
        View viewPoint;
        @BindView(R.id.gv_share)
        GridView gvShare;
        @BindView(R.id.ll_container)
        DivideLinearLayout llContainer;
        @BindView(R.id.ll_title)
        View llTitle;

        ShareViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
