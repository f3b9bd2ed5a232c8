// Stand-in backend: the app's action names (stacks RxHttp and HttpManager), answered from the store.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Actions {
    static final int PAGE = 10;
    final Backend backend;
    final Store store;

    Actions(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("error_code", 0);
        o.addProperty("message", "");
        return o;
    }

    static JsonObject ok(JsonElement items) {
        JsonObject o = ok();
        o.add("items", items);
        return o;
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error_code", code);
        o.addProperty("message", message);
        return o;
    }

    /** One page (1-based) of rows, with hasnext. */
    static JsonObject page(List<JsonObject> rows, int page) {
        JsonArray items = new JsonArray();
        int from = Math.max(0, (page - 1) * PAGE);
        for (int i = from; i < Math.min(rows.size(), from + PAGE); i++) items.add(rows.get(i));
        JsonObject o = ok(items);
        o.addProperty("hasnext", from + PAGE < rows.size());
        return o;
    }

    /** A copy of an article row with its page and image paths made absolute on this server. */
    JsonObject article(JsonObject a) {
        JsonObject o = a.deepCopy();
        for (String k : new String[]{"url", "thumb", "share_url"}) {
            if (o.has(k) && o.get(k).getAsString().startsWith("/")) o.addProperty(k, backend.url() + o.get(k).getAsString());
        }
        if (o.has("extra")) {
            JsonArray extra = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("extra")) extra.add(backend.url() + e.getAsString());
            o.add("extra", extra);
        }
        return o;
    }

    JsonObject needUser(Backend.Request req) {
        return store.user(req);
    }

    Object handle(String action, Backend.Request req) {
        JsonObject user = store.user(req);
        switch (action) {
            case "system_config": {
                JsonObject o = ok();
                for (java.util.Map.Entry<String, JsonElement> e : store.data.getAsJsonObject("config").entrySet()) {
                    o.addProperty(e.getKey(), e.getValue().getAsString());
                }
                o.addProperty("server_url", backend.url());
                o.addProperty("web_url", backend.url());
                o.addProperty("share_url", backend.url());
                o.addProperty("share_pyq_url", backend.url());
                return o;
            }
            case "register_user": {
                JsonObject u = newUser(req.get("device_id"));
                JsonObject o = ok();
                for (String k : new String[]{"uid", "device_id", "token", "token_id"}) o.add(k, u.get(k));
                o.addProperty("install_id", store.newId());
                return o;
            }
            case "collect_start":
            case "get_signature_cookie":
            case "ads_read":
            case "ad_collect":
            case "article_collect":
            case "exception_record":
            case "contact_data":
                store.insert("events", event(action, req));
                return ok();
            case "ad_config":
                return ok(new JsonObject());
            case "real_time_search": {
                JsonArray hot = new JsonArray();
                for (JsonElement w : store.table("hot_words")) {
                    JsonObject h = new JsonObject();
                    h.add("title", w);
                    hot.add(h);
                }
                return ok(hot);
            }
            case "my_channels":
            case "my_video_channels": {
                JsonObject o = ok(store.table("my_channels".equals(action) ? "channels" : "video_channels"));
                o.addProperty("timestamp", store.data.get("channels_timestamp").getAsString());
                return o;
            }
            case "new_article_list":
                return newArticleList(req);
            default:
                return null;
        }
    }

    JsonObject newUser(String deviceId) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", store.newId());
        u.addProperty("device_id", deviceId.isEmpty() ? UUID.randomUUID().toString() : deviceId);
        u.addProperty("token", UUID.randomUUID().toString());
        u.addProperty("token_id", store.newId());
        u.addProperty("nickname", "");
        u.addProperty("avatar", "");
        u.addProperty("score", 0);
        u.addProperty("money", "0");
        u.addProperty("invite_code", Long.toString(System.nanoTime() % 1000000, 36));
        return store.insert("users", u);
    }

    static JsonObject event(String action, Backend.Request req) {
        JsonObject e = new JsonObject();
        e.addProperty("action", action);
        e.add("params", Backend.GSON.toJsonTree(req.params));
        e.addProperty("time", System.currentTimeMillis());
        return e;
    }

    /**
     * A channel's articles, newest first. op 0 (refresh) answers what is newer than the time sent (or the newest
     * page), op 1 (load more) what is older than it.
     */
    JsonObject newArticleList(Backend.Request req) {
        String catid = req.get("catid");
        String special = req.get("special");
        // a video channel sends "1453" as the category and its id less 10000 as the special value
        String channel = "1453".equals(catid) ? String.valueOf(10000 + (int) parseLong(special)) : catid;
        boolean more = req.getInt("op", 0) == 1;
        long time = parseLong(req.get("behot_time"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : store.rows("articles")) {
            boolean inChannel = "0".equals(channel) ? !a.has("ctype") || a.get("ctype").getAsInt() != 3
                    : a.get("catid").getAsString().equals(channel);
            if (!inChannel) continue;
            long t = a.get("behot_time").getAsLong();
            if (time > 0 && (more ? t >= time : t <= time)) continue;
            all.add(a);
        }
        all.sort((x, y) -> Long.compare(y.get("behot_time").getAsLong(), x.get("behot_time").getAsLong()));
        JsonArray items = new JsonArray();
        for (int i = 0; i < Math.min(PAGE, all.size()); i++) items.add(article(all.get(i)));
        JsonObject o = ok(items);
        o.addProperty("hasnext", all.size() > PAGE);
        o.addProperty("step", req.getInt("step", 0) + 1);
        o.addProperty("banners", "");
        return o;
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
