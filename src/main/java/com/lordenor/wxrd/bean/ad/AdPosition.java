/*
 * One ad slot entry, holding its source, ids and counts read from strategy JSON.
 */
package com.lordenor.wxrd.bean.ad;

public class AdPosition {
	public String appId;
	public String source;
	public String mode;
	public String positionId;
	public int minLimit;
	public int adCount;
	public int simple_img;
	public int big_img;
	public int img_type;
}
