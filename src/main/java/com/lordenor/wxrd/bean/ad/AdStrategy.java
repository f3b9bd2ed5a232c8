/*
 * Builds the ad strategy for the article, video and splash placements by parsing a built-in JSON
 * string through JsonUtils. Each placement becomes an AdStrategyItem made of a position list and a
 * ratio list. The two factory methods parse the same string and differ only in how they treat
 * parse errors.
 */
package com.lordenor.wxrd.bean.ad;

import com.lordenor.wxrd.util.JsonUtils;

public class AdStrategy {

	public AdStrategyItem article;
	public AdStrategyItem video;
	public AdStrategyItem splash;
	
	/**
	 * In this config every ratios list has as many entries as its adPositions list: article has 4
	 * and 4 (100, 100, 0, 500), video has 1 and 1, and splash has 2 and 2. Numbers are written as
	 * quoted strings, so parsing relies on JsonUtils turning them into the int fields.
	 */
	private static final String config = "{\"article\":{\"adPositions\":[{\"adCount\":\"10\",\"appId\":\"GDT_APP_ID_1\",\"source\":\"GDT\",\"mode\":\"SDK\",\"positionId\":\"POSITION_ID_1\",\"minLimit\":\"5\",\"simple_img\":\"30\",\"big_img\":\"70\"},{\"adCount\":\"10\",\"appId\":\"BAIDU_APP_ID\",\"source\":\"BAIDU\",\"mode\":\"SDK\",\"positionId\":\"POSITION_ID_2\",\"minLimit\":\"0\",\"simple_img\":\"30\",\"big_img\":\"70\"},{\"adCount\":\"10\",\"appId\":\"GDT_APP_ID_2\",\"source\":\"GDT\",\"mode\":\"SDK\",\"positionId\":\"POSITION_ID_3\",\"minLimit\":\"0\",\"simple_img\":\"50\",\"big_img\":\"50\"},{\"adCount\":\"10\",\"appId\":\"BAIDU_APP_ID\",\"source\":\"BAIDU\",\"mode\":\"SDK\",\"positionId\":\"POSITION_ID_4\",\"minLimit\":\"0\",\"simple_img\":\"50\",\"big_img\":\"50\"}],\"ratios\":[\"100\",\"100\",\"0\",\"500\"]},\"video\":{\"adPositions\":[{\"adCount\":\"10\",\"appId\":\"GDT_APP_ID_1\",\"source\":\"GDT\",\"mode\":\"SDK\",\"positionId\":\"POSITION_ID_5\",\"minLimit\":\"0\",\"simple_img\":\"50\",\"big_img\":\"50\"}],\"ratios\":[\"1000\"]},\"splash\":{\"adPositions\":[{\"adCount\":\"1\",\"appId\":\"GDT_APP_ID_1\",\"source\":\"GDT\",\"mode\":\"SDK\",\"positionId\":\"POSITION_ID_6\",\"minLimit\":\"0\",\"simple_img\":\"50\",\"big_img\":\"50\"},{\"adCount\":\"1\",\"appId\":\"GDT_APP_ID_2\",\"source\":\"GDT\",\"mode\":\"SDK\",\"positionId\":\"POSITION_ID_7\",\"minLimit\":\"0\",\"simple_img\":\"50\",\"big_img\":\"50\"}],\"ratios\":[\"0\",\"0\"]}}";
	/**
	 * Any exception from parsing is printed and swallowed, so callers must handle a null result.
	 */
	public static AdStrategy get() {
		AdStrategy result = null;
		try {
			result = JsonUtils.fromJson(config, AdStrategy.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same parse as get, but without a catch, so a parse failure reaches the caller as an
	 * exception.
	 */
	public static AdStrategy getDefalutAdStrategy(){
		return JsonUtils.fromJson(config, AdStrategy.class);
	}
}
