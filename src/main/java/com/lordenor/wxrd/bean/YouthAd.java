/*
 * Describes one ad; isAPP is true only when the isAPP field is 1, and isWarp is true for non-app
 * ads that carry a non-empty wapUrl.
 */
package com.lordenor.wxrd.bean;

import android.text.TextUtils;

import java.util.List;

public class YouthAd {

	public String appName;
	public String appPackage;
	public String desc;
	public String appUrl;
	public int isAPP;
	public int adPatternType;
	public String iconUrl;
	public String title;
	public String wapUrl;
	public List<String> imgList;
	public String imageUrl;
	public int stay_time;
	public int id;


	public boolean isAPP() {
		return isAPP == 1;
	}
	
	public boolean isWarp() {
		return !isAPP()&&!TextUtils.isEmpty(wapUrl);
	}
}
