// Stand-in backend: the Retrofit endpoints (v6/...json) of ApiService/ApiV2Service, in the envelopes the app parses.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Api {
    final Backend backend;
    final Store store;

    Api(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    /** ListResponseModel: one page of rows with hasnext and count. */
    static JsonObject list(List<JsonObject> rows, int page) {
        JsonArray items = new JsonArray();
        int from = Math.max(0, (page - 1) * Actions.PAGE);
        for (int i = from; i < Math.min(rows.size(), from + Actions.PAGE); i++) items.add(rows.get(i));
        JsonObject o = Actions.ok(items);
        o.addProperty("hasnext", from + Actions.PAGE < rows.size() ? 1 : 0);
        o.addProperty("count", rows.size());
        return o;
    }

    Object handle(String path, Backend.Request req) {
        JsonObject user = store.user(req);
        String uid = user == null ? "" : user.get("uid").getAsString();
        switch (path) {
            case "v6/system/init.json":
            case "v6/count/start.json": {
                JsonObject model = new JsonObject();
                String did = req.get("device_id");
                model.addProperty("device_id", did.isEmpty() ? store.newId() : did);
                return Actions.ok(model);
            }
            case "v6/config/explain.json":
                return Actions.ok(store.data.getAsJsonObject("explain"));
            case "v6/Ad/getData.json":
                return Actions.ok(store.data.has("ad_strategy") ? store.data.get("ad_strategy") : new JsonObject());
            case "v6/config/user/config.json":
                return Actions.ok(new JsonObject());
            case "v6/ad/video.json":
            case "v6/ad/article.json": {
                JsonArray ads = new JsonArray();
                for (JsonObject ad : store.where("ads", "kind", path.contains("video") ? "video" : "article")) {
                    ads.add(absolute(ad, "imageUrl", "iconUrl", "wapUrl", "appUrl"));
                }
                return Actions.ok(ads);
            }
            case "v6/popup/get2.json": {
                JsonArray popups = new JsonArray();
                for (JsonObject p : store.rows("popups")) popups.add(absolute(p, "image", "url"));
                return Actions.ok(popups);
            }
            case "v6/ad/splash.json":
                return Actions.ok(new JsonArray());
            case "v6/article/top2.json": {
                // the articles the store marks pinned (top 1), as its other article lists give them
                JsonArray top = new JsonArray();
                for (JsonObject a : store.where("articles", "top", "1")) top.add(backend.actions.article(a));
                return Actions.ok(top);
            }
            case "v6/ad/openscreen.json": {
                // the newest open-screen ad of the store, its paths made full urls on this server
                List<JsonObject> ads = store.rows("open_ads");
                if (ads.isEmpty()) return Actions.fail(2, "no ad");
                JsonObject ad = ads.get(ads.size() - 1).deepCopy();
                for (String k : new String[]{"imageUrl", "wapUrl", "appUrl"}) {
                    if (ad.has(k) && ad.get(k).getAsString().startsWith("/")) ad.addProperty(k, backend.url() + ad.get(k).getAsString());
                }
                return Actions.ok(ad);
            }
            case "v6/ad/census.json":
            case "v6/ad/obtain.json":
            case "v6/ad/install.json":
            case "v6/user/tell_from.json":
                store.insert("events", Actions.event(path, req));
                return Actions.ok();
            case "v6/article/push/start.json": {
                // a pushed article's read: its token comes back with the end
                if (store.find("articles", "id", req.get("id")) == null) return Actions.fail(2, "no article");
                JsonObject read = Actions.event(path, req);
                read.addProperty("id", req.get("id"));
                read.addProperty("rid", store.newId());
                store.insert("push_reads", read);
                return Actions.ok(read.get("rid"));
            }
            case "v6/article/push/end.json": {
                JsonObject read = store.find("push_reads", "rid", req.get("rid"));
                if (read == null || !read.get("id").getAsString().equals(req.get("id"))) return Actions.fail(2, "no such read");
                read.addProperty("end", System.currentTimeMillis());
                return Actions.ok();
            }
            case "v6/user/center.json":
                return Actions.ok(store.table("user_center"));
            case "v6/user/unread.json": {
                JsonObject unread = new JsonObject();
                unread.addProperty("unread_message", unread("notices", user));
                unread.addProperty("unread_notice", unread("system_messages", user));
                unread.addProperty("unread_reply", user == null ? 0 : unreadReplies(uid));
                return Actions.ok(unread);
            }
            case "v6/message/notice.json":
                return user == null ? Actions.fail(2, "not logged in") : list(forUser("notices", uid), req.getInt("page", 1));
            case "v6/message/system.json":
                return list(forUser("system_messages", uid), req.getInt("page", 1));
            case "v6/message/reply.json": {
                if (user == null) return Actions.fail(2, "not logged in");
                List<JsonObject> rows = new ArrayList<>();
                // each reply is a row of its own (isHeader) followed by the quoted comment of mine (isBottom)
                for (JsonObject r : store.where("replies", "to_uid", uid)) {
                    JsonObject c = r.getAsJsonObject("comment");
                    JsonObject m = reply(c);
                    m.addProperty("isHeader", true);
                    rows.add(m);
                    JsonObject parent = store.find("comments", "id", c.get("parent_id").getAsString());
                    if (parent != null) {
                        JsonObject quote = reply(parent);
                        quote.addProperty("isBottom", true);
                        quote.add("parent", reply(parent));
                        rows.add(quote);
                    }
                }
                return list(rows, req.getInt("page", 1));
            }
            case "v6/user/notice/read.json":
            case "v6/user/notification/read.json": {
                if (user == null) return Actions.fail(2, "not logged in");
                for (String table : new String[]{"notices", "system_messages"}) {
                    JsonObject n = store.find(table, "id", req.get("id"));
                    if (n != null) markRead(n, uid);
                }
                return Actions.ok();
            }
            case "v6/user/notification/clear.json":
            case "v6/user/message/read.json": {
                if (user == null) return Actions.fail(2, "not logged in");
                String action = req.get("action");
                boolean clear = path.contains("clear");
                if ("comment".equals(action)) {
                    if (clear) {
                        for (JsonObject r : store.where("replies", "to_uid", uid)) store.remove("replies", r);
                    }
                    user.addProperty("replies_read", store.where("replies", "to_uid", uid).size());
                } else {
                    String table = "system".equals(action) ? "system_messages" : "notices";
                    for (JsonObject n : store.rows(table)) {
                        if (n.has("uid") && !n.get("uid").getAsString().equals(uid)) continue;
                        markRead(n, uid);
                        if (clear) mark(n, "cleared_by", uid);
                    }
                }
                return Actions.ok();
            }
            case "v6/user/level.json": {
                if (user == null) return Actions.fail(2, "not logged in");
                JsonObject level = new JsonObject();
                level.addProperty("level", 1 + user.get("score").getAsInt() / 1000);
                level.addProperty("name", "Lv" + (1 + user.get("score").getAsInt() / 1000));
                level.addProperty("url", backend.url() + "/user/balance");
                level.addProperty("is_show", 1);
                level.addProperty("is_show_bind_pay", store.data.getAsJsonObject("config").get("is_show_bind_pay").getAsInt());
                return Actions.ok(level);
            }
            case "v6/user/invite_put.json": {
                if (user == null) return Actions.fail(2, "not logged in");
                JsonObject inviter = store.find("users", "invite_code", req.get("code"));
                if (inviter == null || inviter == user) return Actions.fail(3, "邀请码无效");
                if (user.has("is_invited") && user.get("is_invited").getAsInt() == 1) return Actions.fail(4, "已填写过邀请码");
                user.addProperty("is_invited", 1);
                user.addProperty("beinvit_code", req.get("code"));
                store.addScore(user, 100);
                store.addScore(inviter, 100);
                JsonObject reward = new JsonObject();
                reward.add("avatar", inviter.get("avatar"));
                reward.add("nickname", inviter.get("nickname"));
                reward.addProperty("money", "0.10");
                return Actions.ok(reward);
            }
            case "v3/user/sms_send.json": {
                String mobile = req.get("mobile");
                if (!mobile.matches("1\\d{10}")) return Actions.fail(200301, "手机号格式错误");
                JsonObject owner = store.find("users", "mobile", mobile);
                if ("bind".equals(req.get("action"))) {
                    if (user == null) return Actions.fail(2, "not logged in");
                    if (owner != null && owner != user) return Actions.fail(200302, "该手机号已被绑定");
                } else if (owner == null) {
                    return Actions.fail(200303, "该手机号未注册");
                }
                for (JsonObject c : store.where("sms_codes", "mobile", mobile)) store.remove("sms_codes", c);
                JsonObject code = new JsonObject();
                code.addProperty("mobile", mobile);
                code.addProperty("code", String.format("%06d", new java.util.Random().nextInt(1000000)));
                code.addProperty("action", req.get("action"));
                store.insert("sms_codes", code);
                return Actions.ok();
            }
            case "v6/user/mobile/register.json": {
                JsonObject code = store.find("sms_codes", "mobile", req.get("mobile"));
                if (code == null || !code.get("code").getAsString().equals(req.get("code"))) return Actions.fail(200304, "验证码错误");
                if (req.get("password").length() < 6) return Actions.fail(200305, "密码格式错误");
                store.remove("sms_codes", code);
                if ("bind".equals(code.get("action").getAsString())) {
                    if (user == null) return Actions.fail(2, "not logged in");
                    user.addProperty("mobile", req.get("mobile"));
                    user.addProperty("password", req.get("password"));
                    user.addProperty("phone_status", 1);
                    return Actions.ok(backend.actions.publicUser(user));
                }
                store.find("users", "mobile", req.get("mobile")).addProperty("password", req.get("password"));
                return Actions.ok();
            }
            case "v6/user/task_new.json":
                return user == null ? Actions.fail(2, "not logged in") : Actions.ok(tasks(user));
            case "v6/user/task_nav.json":
                return Actions.ok(store.table("tasks"));
            case "v6/user/novice_red.json":
            case "v6/user/apprentice_red.json": {
                if (user == null) return Actions.fail(2, "not logged in");
                boolean novice = path.contains("novice");
                String key = novice ? "novice_red" : "apprentice_red";
                // is_newred 1: the user has had the novice packet
                if (novice ? user.get("is_newred").getAsInt() == 1 : user.has(key)) return Actions.fail(3, "红包已领取");
                user.addProperty(key, true);
                if (novice) user.addProperty("is_newred", 1);
                store.addScore(user, 1000);
                user.addProperty("money", String.format("%.2f", Double.parseDouble(user.get("money").getAsString()) + 0.5));
                JsonObject red = new JsonObject();
                red.addProperty("money", "0.50");
                red.addProperty("score", 1000);
                red.addProperty("time", System.currentTimeMillis() / 1000);
                return Actions.ok(red);
            }
            case "v6/exchange/lists.json": {
                JsonObject model = new JsonObject();
                model.add("banner", new JsonArray());
                JsonArray options = new JsonArray();
                for (JsonObject o : store.rows("exchange_options")) {
                    JsonObject option = o.deepCopy();
                    for (String k : new String[]{"url", "image"}) {
                        if (option.get(k).getAsString().startsWith("/")) option.addProperty(k, backend.url() + option.get(k).getAsString());
                    }
                    options.add(option);
                }
                model.add("list", options);
                return Actions.ok(model);
            }
            case "v6/clear/history.json":
                if (user != null) {
                    for (JsonObject r : store.where("rewards", "uid", uid)) store.remove("rewards", r);
                }
                return Actions.ok();
            case "v6/clear/newuser.json":
                if (user != null) {
                    user.remove("novice_red");
                    user.addProperty("is_newred", 0);
                }
                return Actions.ok();
            case "v6/Article/relate.json": {
                JsonObject a = store.find("articles", "id", req.get("id"));
                JsonArray out = new JsonArray();
                if (a != null) {
                    for (JsonObject o : store.where("articles", "catid", a.get("catid").getAsString())) {
                        if (o != a && out.size() < 5) out.add(backend.actions.article(o));
                    }
                }
                return Actions.ok(out);
            }
            default:
                return null;
        }
    }

    private JsonObject reply(JsonObject c) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"content", "uid", "nickname", "avatar", "article_id", "support"}) m.add(k, c.get(k));
        m.add("commentid", c.get("id"));
        return absolute(m, "avatar");
    }

    /** A copy of the row with its own-host paths made into full urls. */
    private JsonObject absolute(JsonObject row, String... keys) {
        JsonObject o = row.deepCopy();
        for (String k : keys) {
            if (o.has(k) && o.get(k).getAsString().startsWith("/")) o.addProperty(k, backend.url() + o.get(k).getAsString());
        }
        return o;
    }

    private List<JsonObject> forUser(String table, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : store.rows(table)) {
            if (has(n, "cleared_by", uid)) continue;
            if (!n.has("uid") || n.get("uid").getAsString().equals(uid)) {
                JsonObject o = n.deepCopy();
                o.addProperty("is_read", readBy(n, uid) ? 1 : 0);
                out.add(o);
            }
        }
        return out;
    }

    private int unread(String table, JsonObject user) {
        int n = 0;
        String uid = user == null ? "" : user.get("uid").getAsString();
        for (JsonObject o : forUser(table, uid)) if (o.get("is_read").getAsInt() == 0) n++;
        return n;
    }

    private int unreadReplies(String uid) {
        JsonObject user = store.find("users", "uid", uid);
        int read = user.has("replies_read") ? user.get("replies_read").getAsInt() : 0;
        return Math.max(0, store.where("replies", "to_uid", uid).size() - read);
    }

    private static boolean readBy(JsonObject n, String uid) {
        return has(n, "read_by", uid);
    }

    private static boolean has(JsonObject n, String key, String uid) {
        if (!n.has(key)) return false;
        for (JsonElement e : n.getAsJsonArray(key)) if (e.getAsString().equals(uid)) return true;
        return false;
    }

    private void markRead(JsonObject n, String uid) {
        mark(n, "read_by", uid);
    }

    private void mark(JsonObject n, String key, String uid) {
        synchronized (store) {
            if (!n.has(key)) n.add(key, new JsonArray());
            if (!has(n, key, uid)) n.getAsJsonArray(key).add(uid);
        }
    }

    /**
     * The task centre: the seed's tasks with the user's score and sign-in state. The first call of a day signs the
     * user in: the run of days grows when yesterday was signed too (else starts again) and pays 10 coins a day of it,
     * at most 70.
     */
    private JsonObject tasks(JsonObject user) {
        java.time.LocalDate today = java.time.LocalDate.now();
        synchronized (store) {
            String last = user.has("sign_date") ? user.get("sign_date").getAsString() : "";
            if (!last.equals(today.toString())) {
                int run = last.equals(today.minusDays(1).toString()) ? user.get("sign_nums").getAsInt() + 1 : 1;
                user.addProperty("sign_date", today.toString());
                user.addProperty("sign_nums", run);
                user.addProperty("sign_num", (user.has("sign_num") ? user.get("sign_num").getAsInt() : 0) + 1);
                store.addScore(user, signScore(run));
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("success", true);
        info.add("task", store.table("tasks"));
        info.add("daily_task", new JsonArray());
        info.add("new_task", new JsonArray());
        info.add("rolling", new JsonArray());
        info.addProperty("date", today.toString());
        info.addProperty("score", user.get("score").getAsInt());
        info.addProperty("next_score", signScore(user.get("sign_nums").getAsInt() + 1));
        info.addProperty("is_sign", 1);
        info.addProperty("sign_num", user.get("sign_num").getAsInt());
        info.addProperty("sign_nums", user.get("sign_nums").getAsInt());
        return info;
    }

    private static int signScore(int run) {
        return 10 * Math.min(run, 7);
    }
}
