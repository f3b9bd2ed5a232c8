/*
 * Describes one share-grid entry: three private fields reached through getters and setters, plus a
 * public accountLogo; the no-argument constructor leaves all of them null or 0 until set.
 */
package com.lordenor.wxrd.bean;

/**
 * An entry of the share grid.
 */
public class ShareViewItem {
    private String enumName;
    private int iconRes;
    private String shareItem;
    public String accountLogo;

    public ShareViewItem() {
    }

    public String getEnumName() {
        return enumName;
    }

    public void setEnumName(String enumName) {
        this.enumName = enumName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getShareItem() {
        return shareItem;
    }

    public void setShareItem(String shareItem) {
        this.shareItem = shareItem;
    }
}
