/*
 * Holds the ad switches and placement settings, and carries them between Android components as a
 * Parcelable. The flow helpers combine the master flow switch with the switch for each page.
 * writeToParcel and the Parcel constructor handle the same eleven ints and the word list in the
 * same order. home_ad_interval, home_ad_from_position and display_show_time are not part of the
 * parcel, so a copy rebuilt from a Parcel holds 0 for them.
 */
package com.lordenor.wxrd.bean.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 广告入口配置
 */
public class AdConfigNew implements Parcelable {

	/** 广告分组数据 **/
    public List<String> words;

    /** 信息流广告总开关 **/
    public int flowad_ad; // (1:开启 0:关闭)
    // 位置广告            
    public int screen_ad; // 开屏广告开关(1:开启 0:关闭)
    public int third_screen_ad; // 第三屏开关(1:开启 0:关闭)
    public int wall_ad; // 详情页上下广告(1:开启 0:关闭)
    public int banner_ad; // 详情页底部广告(1:开启 0:关闭) 

    public int home_ad_interval; //首页广告间隔
	public int home_ad_from_position; //首页广告起始位置
	public int display_show_time; // 展示的时间
    
    // 信息流广告开关
    /** 首页信息流开关 **/
    public int home_flowad;
    /** 首页广告位置 **/
    public int home_pos;
    /** 栏目信息流开关 **/
    public int sub_channel_flowad;
    /** 栏目广告位置 **/
    public int sub_channel_pos;
    /** 排行榜页信息流开关 **/
    public int rank_list_flowad;
    /** 排行榜页位置 **/
    public int rank_list_pos;

    
    /**
     * True only when flowad_ad is exactly 1; any other value, such as 2 or -1, counts as off.
     */
    public boolean showFlowad(){
    	return 1 == flowad_ad;
    }
    /**
     * A page switch counts only while the master switch is on; for example flowad_ad 0 with
     * home_flowad 1 gives false.
     */
    public boolean isHomeFlowad(){
    	return showFlowad() && 1 == home_flowad;
    }
    public boolean isSubChannelFlowad(){
    	return showFlowad() && 1 == sub_channel_flowad;
    }

    public AdConfigNew(){
    	
    }
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest,  int flags) {
		// Parcel values are read back by position, so this write order must match the read order
		// in the Parcel constructor field for field.
		dest.writeInt(flowad_ad);
		dest.writeInt(home_flowad);
		dest.writeInt(home_pos);
		dest.writeInt(sub_channel_flowad);
		dest.writeInt(sub_channel_pos);
		dest.writeInt(rank_list_flowad);
		dest.writeInt(rank_list_pos);
		dest.writeInt(screen_ad);
		dest.writeInt(third_screen_ad);
		dest.writeInt(wall_ad);
		dest.writeInt(banner_ad);
		dest.writeStringList(words);
	}
	public static final Parcelable.Creator<AdConfigNew> CREATOR = new Parcelable.Creator<AdConfigNew>() {
		@Override
		public AdConfigNew createFromParcel(Parcel src) {
			return new AdConfigNew(src);
		}

		@Override
		public AdConfigNew[] newArray(int size) {
			return new AdConfigNew[size];
		}
	};
	
	protected AdConfigNew(Parcel in) {
		flowad_ad = in.readInt();
		home_flowad = in.readInt();
		home_pos = in.readInt();
		sub_channel_flowad = in.readInt();
		sub_channel_pos = in.readInt();
		rank_list_flowad = in.readInt();
		rank_list_pos = in.readInt();
		screen_ad = in.readInt();
		third_screen_ad = in.readInt();
		wall_ad = in.readInt();
		banner_ad = in.readInt();
		// If words was written as null, createStringArrayList gives null back, so words may be
		// null after unparcelling.
		words = in.createStringArrayList();
	}
}
