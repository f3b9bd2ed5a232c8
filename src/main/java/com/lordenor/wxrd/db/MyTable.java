package com.lordenor.wxrd.db;

import android.net.Uri;

public class MyTable {
	/**
	 * Every content URI below embeds this string, so a resolver reaches only a provider registered
	 * under exactly this authority.
	 */
	public static final String AUTHORITY = "cn.callerio.news.main";
	/**
	 * These names must match the table names in MyDb's SQL; MyDb passes TABLE_HOTSPOT to
	 * DbHelper.columnExists.
	 */
	public static final String TABLE_HOTSPOT = "hotspot";
	public static final String TABLE_COLUMN = "column";
	public static final String TABLE_HOTSPOT_IMAGE = "hotspot_image";
	public static final String TABLE_HOTSPOT_ID = "hotspot_id";
	public static final String TABLE_SUBSCRIBE = "subscribe";
	public static final String TABLE_ARTICLE = "article";
	public static final String TABLE_CONFIG = "config";
	public static final String TABLE_SEARCH_HISTORY = "search_history";
	public static final String TABLE_USER = "user";
	public static final String TABLE_THEME_ATTR = "theme_attr";
	public static final String TABLE_THEME_LAYOUT = "theme_layout";
	public static final String TABLE_ACTIVE_CONFIG = "active_config";
	public static final String TABLE_REFRESH_CHANNEL_TIME = "refresh_channel_time";
	public static final String TABLE_ZHUANGBI_CATEGORY = "zhuangbi_category";
	public static final String TABLE_SHARE_TIMES = "share_times";
    public static final String TABLE_TIMED_TASK = "timed_task";
    public static final String TABLE_ARTICLE_RECORD = "article_record";

	/**
	 * The authority followed by one path segment, the table name, here /hotspot; every URI below
	 * follows the same pattern.
	 */
	public static final Uri CONTENT_URI_HOTSPOT = Uri
			.parse("content://" + AUTHORITY + "/" + TABLE_HOTSPOT);
	public static final Uri CONTENT_URI_ZHUANGBI_CATEGORY = Uri
			.parse("content://" + AUTHORITY + "/" + TABLE_ZHUANGBI_CATEGORY);
	public static final Uri CONTENT_URI_HOTSPOT_IMAGE = Uri
			.parse("content://" + AUTHORITY + "/" + TABLE_HOTSPOT_IMAGE);
	public static final Uri CONTENT_URI_COLUMN = Uri.parse("content://"
			+ AUTHORITY + "/" + TABLE_COLUMN);
	public static final Uri CONTENT_URI_SUBSCRIBE = Uri.parse("content://"
			+ AUTHORITY + "/" + TABLE_SUBSCRIBE);
	public static final Uri CONTENT_URI_ARTICLE = Uri.parse("content://"
			+ AUTHORITY + "/" + TABLE_ARTICLE);
	public static final Uri CONTENT_URI_CONFIG = Uri.parse("content://"
			+ AUTHORITY + "/" + TABLE_CONFIG);
	public static final Uri CONTENT_URI_SEARCH_HISTORY = Uri.parse("content://"
			+ AUTHORITY + "/" + TABLE_SEARCH_HISTORY);
	public static final Uri CONTENT_URI_USER = Uri.parse("content://"
			+ AUTHORITY + "/" + TABLE_USER);
	public static final Uri CONTENT_URI_THEME_ATTR = Uri.parse("content://"
			+ AUTHORITY + "/" + TABLE_THEME_ATTR);
	public static final Uri CONTENT_URI_THEME_LAYOUT = Uri.parse("content://"
			+ AUTHORITY + "/" + TABLE_THEME_LAYOUT);
	public static final Uri CONTENT_URI_ACTIVE_CONFIG = Uri.parse("content://"
			+ AUTHORITY + "/" + TABLE_ACTIVE_CONFIG);
	public static final Uri CONTENT_URI_REFRESH_CHANNEL_TIME = Uri
			.parse("content://" + AUTHORITY + "/"
					+ TABLE_REFRESH_CHANNEL_TIME);
	public static final Uri CONTENT_URI_SHARE_TIMES = Uri
			.parse("content://" + AUTHORITY + "/"
					+ TABLE_SHARE_TIMES);

	public static final Uri CONTENT_URI_TIMED_TASK = Uri.parse("content://" + AUTHORITY + "/" + TABLE_TIMED_TASK);

    public static final Uri CONTENT_URI_ARTICLE_RECORD = Uri.parse("content://" + AUTHORITY + "/" + TABLE_ARTICLE_RECORD);


    /**
     * Covers the hotspot columns from onCreate and from the upgrade steps, except uid, which case
     * 210 adds. When used as a projection, cursor indexes follow this array: oid sits at index 20
     * here, although the table defines it after like_num.
     */
    public static final String[] HOTSPOT_COLUMNS = { "_id", "id", "a", "wurl",
			"title", "catid", "thumb", "mid", "input_time", "idx", "wid",
			"account_id", "content", "isoffline", "account", "share", "flag",
			"isext", "extra", "url", "oid", "position", "cat_name", "ct",
			"is_read", "like_num", "share_num", "cmt_num", "read_num",
			"behot_time", "ad_label", "display_type", "image_type", "video",
			"article_type", "item_type", "ad_id", "source", "description",
			"app_name", "download_url", "pkg", "version", "date_info",
			"special_id", "is_cache", "op_mark_iurl", "op_mark",
			"op_mark_icolor", "catname", "is_recom", "step", "video_url","video_time",
			"avatar","ctype","video_play_type","video_play_url" };


	/**
	 * Matches the hotspot_image table column for column, in table order, including _id.
	 */
	public static final String[] HOTSPOT_IMAGE_COLUMNS = { "_id", "id", "pic",
			"url", "width", "height", "class_id", "url_type", "name",
			"link_id", "android_address", };

	/**
	 * Holds only id, although hotspot_id also has avatar, name and description.
	 */
	public static final String[] HOTSPOT_ID_COLUMNS = { "id" };

	/**
	 * Follows the column table as rebuilt at MyDb case 7, plus down_refresh from case 341, without
	 * _id.
	 */
	public static final String[] COLUMN_COLUMNS = { "id", "name", "sort", "ut",
			"pic", "description", "isNew", "is_use", "down_refresh" };

	/**
	 * The subscribe columns in table order, without _id.
	 */
	public static final String[] SUBSCRIBE_COLUMNS = { "id", "avatar", "name",
			"catid", "account", "good_rate", "description", "subs", "is_sub",
			"ut" };

	public static final String[] ARTICLE_COLUMNS = { "id", "ct", "title",
			"url", "source" };

	public static final String[] CONFIG_COLUMNS = { "key", "value" };

	/**
	 * Leaves out _id, so a query with this projection returns no row key.
	 */
	public static final String[] SEARCH_HISTORY_COLUMNS = { "ct", "word",
			"name", "ut" };

	/**
	 * Leaves out invite_code and the three token columns that the user table also holds.
	 */
	public static final String[] USER_COLUMNS = { "_id", "uid", "is_blocked",
			"is_invited", "mobile", "gender", "nickname", "avatar",
			"phone_status", "sina_status", "qq_status", "wx_status", };
	public static final String[] THEME_ATTR_COLUMNS = { "_id", "id", "name",
			"attr", "value", };

	public static final String[] THEME_LAYOUT_COLUMNS = { "_id", "id", "attrs",
			"types", "layout", };

	public static final String[] ACTIVE_CONFIG_COLUMNS = { "id", "ct",
			"status", "run_time", "ut", };

	public static final String[] REFRESH_CHANNEL_TIME_COLUMNS = { "id", "ut" };

	/**
	 * Three hotspot columns, each also listed in HOTSPOT_COLUMNS. Only names are given, with no
	 * ascending or descending direction.
	 */
	public static final String[] HOTSPOT_SORT_COLUMNS = { "behot_time", "oid",
			"step" };

	public static final String[] ZHUANGBI_CATEGORY_COLUMNS = { "id", "title",
			"image" };
	
	/**
	 * The share_times columns without its _id key.
	 */
	public static final String[] SHARE_TIMES_COLUMNS = {"uid","articleId","ut","name"};

    /**
     * Column names for timed_task, matching TABLE_TIMED_TASK and CONTENT_URI_TIMED_TASK above.
     */
    public static final String[] TIMED_TASK_COLUMNS = { "id", "task_name", "uid", "package_name", "apk_url",
        "icon_url", "task_time", "create_time", "status", "is_complete", "spendTime", "name" };

    //阅读行为articleRecord
    public static final String[] ARTICLE_RECORD_COLUMNS = {"article_id", "click_times" , "read_time", "click_times_hint", "read_time_hint"};

	/**
	 * Seventeen names in the same order as ALL_COLUMNS. For example, index 3 is column, which
	 * pairs with COLUMN_COLUMNS.
	 */
	public static final String[] TABLE_NAMES = { TABLE_HOTSPOT,
			TABLE_HOTSPOT_IMAGE, TABLE_HOTSPOT_ID, TABLE_COLUMN,
			TABLE_SUBSCRIBE, TABLE_ARTICLE, TABLE_CONFIG, TABLE_SEARCH_HISTORY,
			TABLE_USER, TABLE_THEME_ATTR, TABLE_THEME_LAYOUT,
			TABLE_ACTIVE_CONFIG, TABLE_REFRESH_CHANNEL_TIME,
			TABLE_ZHUANGBI_CATEGORY, TABLE_SHARE_TIMES, TABLE_TIMED_TASK,TABLE_ARTICLE_RECORD};

	/**
	 * Row i holds the columns for TABLE_NAMES[i], so reordering either array alone pairs tables
	 * with the wrong columns. The last index, 16, pairs article_record with
	 * ARTICLE_RECORD_COLUMNS.
	 */
	public static final String[][] ALL_COLUMNS = { HOTSPOT_COLUMNS,
			HOTSPOT_IMAGE_COLUMNS, HOTSPOT_ID_COLUMNS, COLUMN_COLUMNS,
			SUBSCRIBE_COLUMNS, ARTICLE_COLUMNS, CONFIG_COLUMNS,
			SEARCH_HISTORY_COLUMNS, USER_COLUMNS, THEME_ATTR_COLUMNS,
			THEME_LAYOUT_COLUMNS, ACTIVE_CONFIG_COLUMNS,
			REFRESH_CHANNEL_TIME_COLUMNS, ZHUANGBI_CATEGORY_COLUMNS,
			SHARE_TIMES_COLUMNS, TIMED_TASK_COLUMNS,ARTICLE_RECORD_COLUMNS };

}
