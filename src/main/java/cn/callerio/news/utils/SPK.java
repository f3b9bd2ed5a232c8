package cn.callerio.news.utils;

import com.lordenor.wxrd.App;
import com.lordenor.wxrd.util.JsonUtils;
import com.woodys.core.control.util.DateUtils;

import cn.callerio.news.model.CommentPopupBean;

/**
 * Small decisions kept in SP2Util: one-time hints, once-a-day prompts, counters and the comment
 * popup config.
 */
public class SPK {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final String LOGIN_COUNT = "LOGIN_COUNT";
    private static final String INIT_CONFIG = "init_config";

    private static CommentPopupBean commentPopup;

    /**
     * True when the date stored under key is today's.
     */
    public static boolean isToday(String key) {
        return DateUtils.getCurrentDate().equals(SP2Util.getString(key));
    }

    /**
     * Parses the comment popup config; the raw text is already stored under init_config.
     */
    public static void parseCommentPopup(String json) {
        commentPopup = JsonUtils.fromJson(json, CommentPopupBean.class);
    }

    /**
     * The parsed comment popup config, or null when none is stored.
     */
    public static CommentPopupBean getInitCommentPopup() {
        if (commentPopup == null) {
            parseCommentPopup(SP2Util.getString(INIT_CONFIG));
        }
        return commentPopup;
    }

    public static void incrementLoginCount() {
        SP2Util.putInt(LOGIN_COUNT, SP2Util.getInt(LOGIN_COUNT, 0) + 1);
    }

    /**
     * Returns whether key was consumed before and marks it consumed, so the first call returns
     * false and every later call true.
     */
    public static boolean consumeFirstTime(String key) {
        boolean consumed = SP2Util.getBoolean(key, false);
        if (!consumed) {
            SP2Util.putBoolean(key, true);
        }
        return consumed;
    }

    /**
     * True when the user has shared an article, or when the share prompt was shown less than days
     * days ago.
     */
    public static boolean isArticleSharedWithin(int days) {
        if (SP2Util.getBoolean("ARTICLE_IS_SHARED", false)) {
            return true;
        }
        long lastPrompt = SP2Util.getLong("ARTICLE_SHARE_PROMPT", 0);
        return System.currentTimeMillis() - lastPrompt < days * DAY_MILLIS;
    }

    /**
     * True at most once a day, and only while no user is logged in. The day is recorded under key.
     */
    public static boolean shouldShowDailyForUser(String key) {
        if (App.isLogin() || isToday(key)) {
            return false;
        }
        SP2Util.putString(key, DateUtils.getCurrentDate());
        return true;
    }
}
