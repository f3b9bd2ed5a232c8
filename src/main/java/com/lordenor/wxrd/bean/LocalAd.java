/*
 * Describes one ad's text, images and either a web link or an app download, and reports whether
 * the link that applies to it is missing.
 */
package com.lordenor.wxrd.bean;

import android.text.TextUtils;

import java.util.List;

public class LocalAd {
  public int id;
  public String title;
  public String desc;
  public String brandName;
  public String iconUrl;
  public String imageUrl;
  public List<String> multiPicUrls;
  public boolean isDownloadApp;
  public int mainPicWidth;
  public int mainPicHeight;
  /** 点击跳转再跳转 */
  public String wapUrl;
  /** 下载类广告 */
  public String appPackage;
  public String appName;
  public String appUrl;
  public String appSize;
  public int skip_btn = 1;
  public int stay_time;

  public String getTitle() {
    return title;
  }

  /**
   * Checks the field that matches the ad kind: with isDownloadApp true, an ad that has only wapUrl
   * set still counts as empty, since only appUrl is tested.
   */
  public boolean isUrlEmpty() {
    if (isDownloadApp) {
      return TextUtils.isEmpty(appUrl);
    } else {
      return TextUtils.isEmpty(wapUrl);
    }
  }
}
