package com.lordenor.wxrd.record.db;

import android.net.Uri;

/**
 * Tables of the record database, their content uris under RecordProvider and their columns. The
 * column names must match the SQL in RecordDb.
 */
public class DbTable {
    public static final String AUTHORITY = "cn.callerio.news.record";

    public static final Uri NET_URI = Uri.parse("content://" + AUTHORITY + "/net");
    public static final Uri EXCEPTION_URI = Uri.parse("content://" + AUTHORITY + "/exception");
    public static final Uri EVENT_URI = Uri.parse("content://" + AUTHORITY + "/event");
    public static final Uri OPEN_INFO = Uri.parse("content://" + AUTHORITY + "/open");

    public static final String[] NET_COLUMNS = {"_id", "start_time", "name", "tag", "code", "method", "url",
            "param_keys", "param_values", "day", "result", "duration"};

    public static final String[] EXCEPTION_COLUMNS = {"_id", "type", "exception", "stack_trace", "app_version",
            "model", "os_release", "time"};

    public static final String[] EVENT_COLUMNS = {"_id", "open_id", "time", "type", "name", "param", "extra"};

    public static final String[] OPEN_COLUMNS = {"_id", "open_id", "start_time", "last_start_time"};
}
