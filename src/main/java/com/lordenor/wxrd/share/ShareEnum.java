package com.lordenor.wxrd.share;

import com.ldfs.wxkd.R;

/**
 * The share panel's targets, in grid order. name() is sent to the server as the share channel;
 * getName() is the label, also used to hide targets.
 */
public enum ShareEnum {
    WEIXIN("微信好友", R.drawable.share_weixin),
    WEIXIN_CIRCLE("朋友圈", R.drawable.share_weixin_circle),
    QQ("QQ好友", R.drawable.share_qq),
    QZONE("QQ空间", R.drawable.share_qzone),
    SYSTEM("更多", R.drawable.share_more),
    COPY("复制链接", R.drawable.share_copy),
    REPORT("举报", R.drawable.share_report),
    FONT("字体设置", R.drawable.share_font);

    private final String name;
    private final int iconRes;

    ShareEnum(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
