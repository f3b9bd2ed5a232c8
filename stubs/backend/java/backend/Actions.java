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
    static JsonObject page(List<JsonObject> rows, int page, boolean numeric) {
        JsonArray items = new JsonArray();
        int from = Math.max(0, (page - 1) * PAGE);
        for (int i = from; i < Math.min(rows.size(), from + PAGE); i++) items.add(rows.get(i));
        JsonObject o = ok(items);
        boolean more = from + PAGE < rows.size();
        if (numeric) {
            o.addProperty("hasnext", more ? 1 : 0);
        } else {
            o.addProperty("hasnext", more);
        }
        return o;
    }

    static List<JsonObject> sorted(List<JsonObject> rows, String key) {
        rows.sort((x, y) -> Long.compare(parseLong(y.get(key).getAsString()), parseLong(x.get(key).getAsString())));
        return rows;
    }

    boolean has(String table, JsonObject user, String key, String value) {
        for (JsonObject r : store.where(table, key, value)) {
            if (r.has("uid") && r.get("uid").equals(user.get("uid"))) return true;
        }
        return false;
    }

    /** What the app may see of a user: everything but the password. */
    JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        if (o.has("avatar") && o.get("avatar").getAsString().startsWith("/")) o.addProperty("avatar", backend.url() + o.get("avatar").getAsString());
        return o;
    }

    /** Accounts with the user's subscription state. */
    List<JsonObject> accounts(JsonObject user, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : rows) {
            JsonObject o = a.deepCopy();
            o.addProperty("account_id", a.get("id").getAsString());
            o.addProperty("isSub", user != null && has("subscriptions", user, "id", a.get("id").getAsString()));
            o.addProperty("follow", String.valueOf(store.where("subscriptions", "id", a.get("id").getAsString()).size()));
            o.addProperty("url", backend.url() + "/account/" + a.get("id").getAsString());
            if (o.get("avatar").getAsString().startsWith("/")) o.addProperty("avatar", backend.url() + o.get("avatar").getAsString());
            out.add(o);
        }
        return out;
    }

    /** The reader's data for one article: comment count, favourite state, account, share url and a read id. */
    JsonObject articleData(Backend.Request req, JsonObject user) {
        JsonObject a = store.find("articles", "id", req.get("id"));
        if (a == null) return fail(2, "no article");
        JsonObject o = ok();
        o.add("description", a.get("description"));
        o.addProperty("url", article(a).get("url").getAsString());
        o.addProperty("share_url", article(a).get("share_url").getAsString());
        JsonObject cmt = new JsonObject();
        cmt.addProperty("cmt_num", String.valueOf(store.where("comments", "article_id", a.get("id").getAsString()).size()));
        o.add("cmt", cmt);
        JsonObject fav = new JsonObject();
        fav.addProperty("flag", user != null && has("favorites", user, "id", a.get("id").getAsString()) ? "1" : "0");
        o.add("favorite", fav);
        JsonObject account = store.find("accounts", "id", a.get("account_id").getAsString());
        if (account != null) o.add("account", accounts(user, java.util.Collections.singletonList(account)).get(0));
        o.addProperty("rid", store.newId());
        o.addProperty("score", user == null ? 0 : user.get("score").getAsInt());
        o.addProperty("user_score", user == null ? 0 : user.get("score").getAsInt());
        // what a reader may tip the author
        JsonArray scores = new JsonArray();
        for (int n : new int[]{10, 20, 50}) scores.add(n);
        o.add("scores", scores);
        return o;
    }

    /** The reader's reward-timer settings, from the store's config (the coin shows, the ring fills). */
    JsonObject articleConfig() {
        JsonObject o = new JsonObject();
        JsonObject config = store.data.getAsJsonObject("config");
        o.addProperty("readtime", config.has("article_readtime") ? config.get("article_readtime").getAsInt() : 30);
        for (String k : new String[]{"is_show", "is_progress", "is_video_progress"}) o.addProperty(k, "1");
        o.addProperty("complete", "0");
        o.addProperty("video_complete", "0");
        o.addProperty("click_url", "/user/readreward");
        return o;
    }

    /** One reading cycle done: the user earns its coins until the day's cycles are used up (complete). */
    JsonObject readCycle(Backend.Request req, JsonObject user) {
        if (user == null) return fail(1, "not logged in");
        if (store.find("articles", "id", req.get("id")) == null) return fail(2, "no article");
        JsonObject config = store.data.getAsJsonObject("config");
        int times = config.has("read_reward_times") ? config.get("read_reward_times").getAsInt() : 20;
        int done = store.where("read_cycles", "uid", user.get("uid").getAsString()).size();
        JsonObject items = articleConfig();
        items.addProperty("is_video_show", "1");
        if (done >= times) {
            items.addProperty("complete", "1");
            items.addProperty("score", 0);
            return ok(items);
        }
        JsonObject r = new JsonObject();
        r.add("uid", user.get("uid"));
        r.addProperty("id", req.get("id"));
        store.insert("read_cycles", r);
        store.addScore(user, 10);
        items.addProperty("complete", done + 1 >= times ? "1" : "0");
        items.addProperty("score", 10);
        items.addProperty("type", "1");
        items.addProperty("reward", "+10青豆");
        items.addProperty("title", "阅读奖励，已有" + user.get("score").getAsInt() + "青豆");
        items.addProperty("button_text", "查看收益");
        items.addProperty("button_url", backend.url() + "/user/balance");
        return ok(items);
    }

    /** Reading reward: once per user and article. */
    JsonObject readReward(Backend.Request req, JsonObject user) {
        if (user == null) return fail(1, "not logged in");
        if (store.find("articles", "id", req.get("id")) == null) return fail(2, "no article");
        if (has("rewards", user, "id", req.get("id"))) return fail(3, "已领取");
        JsonObject r = new JsonObject();
        r.add("uid", user.get("uid"));
        r.addProperty("id", req.get("id"));
        store.insert("rewards", r);
        store.addScore(user, 10);
        JsonObject items = new JsonObject();
        items.addProperty("score", 10);
        items.addProperty("message", "阅读奖励 +10");
        JsonObject o = ok(items);
        o.addProperty("score", 10);
        return o;
    }

    /** Collects an article, or drops it when it is collected already. */
    JsonObject favorite(Backend.Request req, JsonObject user) {
        if (user == null) return fail(1, "not logged in");
        if (store.find("articles", "id", req.get("id")) == null) return fail(2, "no article");
        boolean collected = false;
        for (JsonObject f : store.where("favorites", "id", req.get("id"))) {
            if (f.get("uid").equals(user.get("uid"))) {
                store.remove("favorites", f);
                collected = true;
            }
        }
        if (!collected) {
            JsonObject f = new JsonObject();
            f.add("uid", user.get("uid"));
            f.addProperty("id", req.get("id"));
            store.insert("favorites", f);
        }
        JsonObject o = ok();
        o.addProperty("flag", collected ? 0 : 1);
        o.addProperty("message", collected ? "已取消收藏" : "收藏成功");
        return o;
    }

    static boolean topLevel(JsonObject c) {
        String parent = c.has("parent_id") ? c.get("parent_id").getAsString() : "";
        return parent.isEmpty() || "-1".equals(parent) || "0".equals(parent);
    }

    /** A comment as the app lists it: absolute avatar and whether this user liked it. */
    JsonObject listed(JsonObject c, JsonObject user) {
        JsonObject o = publicUser(c);
        o.addProperty("is_support", user != null && has("praises", user, "id", c.get("id").getAsString()) ? 1 : 0);
        return o;
    }

    /** The replies under a top-level comment, oldest first, numbered by floor. */
    List<JsonObject> replies(String parentId, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : store.where("comments", "parent_id", parentId)) list.add(r);
        list.sort((x, y) -> Long.compare(parseLong(x.get("id").getAsString()), parseLong(y.get("id").getAsString())));
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JsonObject o = listed(list.get(i), user);
            o.addProperty("floor", i + 1);
            out.add(o);
        }
        return out;
    }

    /** A top-level comment with its replies: all of up to three, else floors 1, 2 and the last (display 1). */
    JsonObject withReplies(JsonObject c, JsonObject user) {
        JsonObject o = listed(c, user);
        List<JsonObject> all = replies(c.get("id").getAsString(), user);
        JsonArray shown = new JsonArray();
        for (int i = 0; i < all.size(); i++) if (all.size() <= 3 || i < 2 || i == all.size() - 1) shown.add(all.get(i));
        o.add("reply", shown);
        o.addProperty("display", all.size() > 3 ? 1 : 0);
        return o;
    }

    /** An article's comments: hot ones (most support) on the first page, then the newest, paged after last_id. */
    JsonObject comments(Backend.Request req, JsonObject user) {
        if (store.find("articles", "id", req.get("id")) == null) return fail(2, "no article");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : store.where("comments", "article_id", req.get("id"))) {
            if (topLevel(c)) all.add(c);
        }
        all.sort((x, y) -> x.get("add_time").getAsLong() != y.get("add_time").getAsLong()
                ? Long.compare(y.get("add_time").getAsLong(), x.get("add_time").getAsLong())
                : Long.compare(parseLong(y.get("id").getAsString()), parseLong(x.get("id").getAsString())));
        // the app pages after its last row, which may be a reply: its top-level comment counts
        JsonObject last = store.find("comments", "id", req.get("last_id"));
        String lastId = last == null || topLevel(last) ? req.get("last_id") : last.get("parent_id").getAsString();
        int from = 0;
        for (int i = 0; i < all.size(); i++) if (all.get(i).get("id").getAsString().equals(lastId)) from = i + 1;
        JsonArray fresh = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) fresh.add(withReplies(all.get(i), user));
        JsonArray hot = new JsonArray();
        if (from == 0) {
            List<JsonObject> byHot = new ArrayList<>(all);
            byHot.sort((x, y) -> y.get("support").getAsInt() - x.get("support").getAsInt());
            for (JsonObject c : byHot) if (c.get("support").getAsInt() > 0 && hot.size() < 3) hot.add(withReplies(c, user));
        }
        if (fresh.size() == 0 && hot.size() == 0) return fail(5, "no comments");
        JsonObject o = ok();
        o.addProperty("hasnext", from + PAGE < all.size() ? 1 : 0);
        o.add("hot_comment", hot);
        o.add("new_comment", fresh);
        return o;
    }

    JsonObject postComment(Backend.Request req, JsonObject user) {
        if (user == null) return fail(1, "not logged in");
        if (store.find("articles", "id", req.get("id")) == null) return fail(2, "no article");
        String content = req.get("content").trim();
        if (content.isEmpty()) return fail(2, "empty comment");
        JsonObject parent = store.find("comments", "id", req.get("parent_id"));
        if (parent == null && !req.get("parent_id").isEmpty() && !"-1".equals(req.get("parent_id")) && !"0".equals(req.get("parent_id"))) {
            return fail(2, "no comment");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", store.newId());
        c.addProperty("article_id", req.get("id"));
        // a reply to a reply goes under the same top-level comment
        c.addProperty("parent_id", parent == null ? "" : topLevel(parent) ? parent.get("id").getAsString() : parent.get("parent_id").getAsString());
        c.add("uid", user.get("uid"));
        c.add("nickname", user.get("nickname"));
        c.add("avatar", user.get("avatar"));
        c.addProperty("content", content);
        c.addProperty("support", 0);
        c.addProperty("add_time", System.currentTimeMillis() / 1000);
        if (parent != null) {
            c.add("ruid", parent.get("uid"));
            c.add("rnickname", parent.get("nickname"));
            JsonObject reply = new JsonObject();
            reply.add("to_uid", parent.get("uid"));
            reply.add("comment", c);
            store.insert("replies", reply);
        }
        store.insert("comments", c);
        int score = store.where("comments", "uid", user.get("uid").getAsString()).size() == 1 ? 20 : 0;
        store.addScore(user, score);
        JsonObject o = ok(listed(c, user));
        o.addProperty("score", score);
        o.addProperty("message", score > 0 ? "首次评论 +" + score : "评论成功");
        return o;
    }


    /** A copy of an article row with its page and image paths made absolute on this server. */
    JsonObject article(JsonObject a) {
        JsonObject o = a.deepCopy();
        for (String k : new String[]{"thumb", "share_url"}) {
            if (o.has(k) && o.get(k).getAsString().startsWith("/")) o.addProperty(k, backend.url() + o.get(k).getAsString());
        }
        if (o.has("extra")) {
            JsonArray extra = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("extra")) extra.add(backend.url() + e.getAsString());
            o.add("extra", extra);
        }
        return o;
    }

    Object handle(String action, Backend.Request req) {
        JsonObject user = store.user(req);
        switch (action) {
            case "system_config": {
                JsonObject o = ok();
                for (java.util.Map.Entry<String, JsonElement> e : store.data.getAsJsonObject("config").entrySet()) {
                    String value = e.getValue().getAsString();
                    o.addProperty(e.getKey(), value.startsWith("/") ? backend.url() + value : value);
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
            case "get_signature_cookie":
                // a cookie signed for the asking device and user, which the app keeps for its web pages
                store.insert("events", event(action, req));
                req.setCookie = "wkd_sign=" + Integer.toHexString((req.get("uid") + ":" + req.get("device_id")).hashCode()) + "; Path=/";
                return ok();
            case "collect_start":
            case "ads_read":
            case "ad_collect":
            case "article_collect":
            case "exception_record":
            case "contact_data":
                store.insert("events", event(action, req));
                return ok();
            case "ad_config":
                return ok(store.data.has("ad_config") ? store.data.get("ad_config") : new JsonObject());
            case "real_time_search": {
                JsonArray hot = new JsonArray();
                for (JsonElement w : store.table("hot_words")) {
                    JsonObject h = new JsonObject();
                    h.add("name", w);
                    h.add("word", w);
                    hot.add(h);
                }
                return ok(hot);
            }
            case "my_channels":
            case "my_video_channels": {
                // channels the user has not added (is_use 0) are left out until add_channels
                JsonArray items = new JsonArray();
                for (JsonElement c : store.table("my_channels".equals(action) ? "channels" : "video_channels")) {
                    if (c.getAsJsonObject().get("is_use").getAsInt() != 0) items.add(c);
                }
                JsonObject o = ok(items);
                o.addProperty("timestamp", store.data.get("channels_timestamp").getAsString());
                return o;
            }
            case "new_article_list":
                return newArticleList(req);
            case "article_list":
                return articleList(req);
            case "item_article_list":
                return page(hotArticles(req), req.getInt("page", 1), true);
            case "user_article_list":
                return page(userRanking(req), req.getInt("page", 1), true);
            case "hot_account_list": {
                // accounts by subscribers, then flowers
                List<JsonObject> list = accounts(user, store.rows("accounts"));
                list.sort((x, y) -> {
                    int c = Integer.parseInt(y.get("follow").getAsString()) - Integer.parseInt(x.get("follow").getAsString());
                    return c != 0 ? c : (y.has("flowers") ? y.get("flowers").getAsInt() : 0) - (x.has("flowers") ? x.get("flowers").getAsInt() : 0);
                });
                return page(list, req.getInt("page", 1), true);
            }
            case "dislike_item":
                if (user != null) store.insert("dislikes", event(action, req));
                return ok();
            case "article_data":
                return articleData(req, user);
            case "article_geturl": {
                JsonObject a = store.find("articles", "id", req.get("id"));
                if (a == null) return fail(2, "no article");
                JsonObject o = new JsonObject();
                o.addProperty("signature", Integer.toHexString((req.get("id") + ":" + req.get("uid")).hashCode()));
                return ok(o);
            }
            case "article_read":
                return readReward(req, user);
            case "completenew_article":
                return readCycle(req, user);
            case "get_config_article":
                return ok(articleConfig());
            case "user_readtime": {
                if (user == null) return fail(1, "not logged in");
                int seconds = req.getInt("time", 0);
                user.addProperty("read_article_second", (user.has("read_article_second") ? user.get("read_article_second").getAsLong() : 0) + seconds);
                return ok();
            }
            case "task_record_end": {
                if (user == null) return fail(1, "not logged in");
                store.addScore(user, 10);
                JsonObject o = new JsonObject();
                o.addProperty("message", "+10");
                return ok(o);
            }
            case "article_count_time":
                store.insert("reads", event(action, req));
                return ok();
            case "user_dashang": {
                if (user == null) return fail(1, "not logged in");
                int num = req.getInt("num", 0);
                if (num <= 0 || user.get("score").getAsInt() < num) return fail(2, "积分不足");
                store.addScore(user, -num);
                return ok();
            }
            case "likeInterace": {
                JsonObject a = store.find("articles", "id", req.get("article_id"));
                if (a == null) return fail(2, "no article");
                int likes = a.has("likes") ? a.get("likes").getAsInt() : 0;
                a.addProperty("likes", "1".equals(req.get("action")) ? likes + 1 : Math.max(0, likes - 1));
                return ok();
            }
            case "favorite_article":
                return favorite(req, user);
            case "user_favorite": {
                if (user == null) return fail(1, "not logged in");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject f : store.where("favorites", "uid", user.get("uid").getAsString())) {
                    JsonObject a = store.find("articles", "id", f.get("id").getAsString());
                    if (a != null) list.add(0, article(a));
                }
                return page(list, req.getInt("page", 1), true);
            }
            case "share_article":
            case "share_number":
            case "share_material": {
                if (store.find("articles", "id", req.get("id")) == null) return fail(2, "no article");
                store.insert("shares", event(action, req));
                JsonObject o = ok();
                int score = 0;
                if (user != null) {
                    score = 10;
                    store.addScore(user, score);
                }
                o.addProperty("score", score);
                o.addProperty("message", score > 0 ? "分享成功 +" + score : "分享成功");
                return o;
            }
            case "jubao": {
                JsonObject a = store.find("articles", "id", req.get("id"));
                if (a == null) return fail(2, "no article");
                // name 1: reported now; 0: this user reported the article before
                JsonObject o = ok();
                if (user != null && has("reports", user, "id", req.get("id"))) {
                    o.addProperty("name", 0);
                    return o;
                }
                JsonObject r = event(action, req);
                if (user != null) r.add("uid", user.get("uid"));
                r.addProperty("id", req.get("id"));
                store.insert("reports", r);
                o.addProperty("name", 1);
                return o;
            }
            case "article_comment":
                return comments(req, user);
            case "article_replycomment": {
                List<JsonObject> list = replies(req.get("parent_id"), user);
                JsonArray items = new JsonArray();
                for (JsonObject r : list) items.add(r);
                JsonObject o = ok(items);
                o.addProperty("hasnext", 0);
                return o;
            }
            case "post_comment":
                return postComment(req, user);
            case "prise_comment": {
                JsonObject c = store.find("comments", "id", req.get("comment_id"));
                if (c == null) return fail(2, "no comment");
                if (user != null && has("praises", user, "id", req.get("comment_id"))) return fail(3, "已赞过");
                c.addProperty("support", c.get("support").getAsInt() + 1);
                JsonObject p = new JsonObject();
                p.addProperty("id", req.get("comment_id"));
                if (user != null) p.add("uid", user.get("uid"));
                store.insert("praises", p);
                return ok();
            }
            case "comment_feed_back": {
                if (store.find("comments", "id", req.get("comment_id")) == null) return fail(2, "no comment");
                if (user != null && has("comment_reports", user, "id", req.get("comment_id"))) return fail(3, "已举报");
                JsonObject r = event(action, req);
                if (user != null) r.add("uid", user.get("uid"));
                r.addProperty("id", req.get("comment_id"));
                store.insert("comment_reports", r);
                return ok();
            }
            case "comprehensive_search": {
                String word = req.get("keyword").trim();
                if (word.isEmpty()) return fail(2, "empty keyword");
                List<JsonObject> list = new ArrayList<>();
                // channels whose name holds the word head the results, as one row of channels
                JsonArray channels = new JsonArray();
                for (JsonObject c : store.rows("channels")) {
                    if (c.get("name").getAsString().contains(word)) {
                        JsonObject ch = new JsonObject();
                        ch.add("name", c.get("name"));
                        ch.addProperty("sname", store.where("articles", "catid", c.get("id").getAsString()).size() + "篇");
                        ch.add("pic", c.get("pic"));
                        channels.add(ch);
                    }
                }
                if (channels.size() > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", "channels-" + word);
                    row.addProperty("item_type", 7);
                    row.addProperty("decription", "相关频道");
                    row.add("channels", channels);
                    list.add(row);
                }
                for (JsonObject a : store.rows("articles")) {
                    String title = a.get("title").getAsString();
                    if (title.contains(word) || a.get("catname").getAsString().contains(word)) {
                        // the word is marked in the title, as the list highlights it
                        JsonObject o = article(a);
                        o.addProperty("title", title.replace(word, "<em>" + word + "</em>"));
                        list.add(o);
                    }
                }
                return page(list, req.getInt("page", 1), true);
            }
            case "add_channels": {
                JsonObject c = store.find("channels", "id", req.get("id"));
                if (c == null) return fail(2, "no channel");
                c.addProperty("is_use", 1);
                return ok();
            }
            case "special_info": {
                JsonObject s = store.find("specials", "id", req.get("id"));
                if (s == null) return fail(2, "no special");
                JsonObject o = ok();
                o.addProperty("info", Backend.GSON.toJson(s.get("info")));
                JsonArray groups = new JsonArray();
                for (JsonElement g : s.getAsJsonArray("items")) {
                    JsonObject group = g.getAsJsonObject().deepCopy();
                    JsonArray arts = new JsonArray();
                    for (JsonElement id : group.getAsJsonArray("doc")) {
                        JsonObject a = store.find("articles", "id", id.getAsString());
                        if (a != null) arts.add(article(a));
                    }
                    group.add("doc", arts);
                    groups.add(group);
                }
                o.add("items", groups);
                return o;
            }
            case "phone_login": {
                JsonObject u = store.find("users", "mobile", req.get("mobile"));
                if (u == null || !u.get("password").getAsString().equals(req.get("password"))) return fail(200364, "密码错误");
                return ok(publicUser(u));
            }
            case "change_user":
                return ok();
            case "user_center_info":
                if (user == null) return fail(1, "not logged in");
                return ok(publicUser(user));
            case "third_login_out":
                if (user == null) return fail(1, "not logged in");
                if ("1".equals(req.get("type"))) user.addProperty("qq_status", 0);
                if ("3".equals(req.get("type"))) user.addProperty("wx_status", 0);
                return ok();
            case "update_user_info": {
                if (user == null) return fail(1, "not logged in");
                String nickname = req.get("nickname");
                if (!nickname.isEmpty()) {
                    if (nickname.equals(user.get("nickname").getAsString())) return fail(200367, "same nickname");
                    if (nickname.length() > 7) return fail(200316, "bad nickname");
                    for (JsonObject other : store.rows("users")) {
                        if (other != user && nickname.equals(other.get("nickname").getAsString())) return fail(200317, "nickname taken");
                    }
                    user.addProperty("nickname", nickname);
                }
                if (!req.get("gender").isEmpty()) user.addProperty("gender", req.getInt("gender", 0));
                return ok();
            }
            case "upload_cover": {
                if (user == null) return fail(1, "not logged in");
                if (req.files.isEmpty()) return fail(2, "no image");
                String path = "/upload/" + store.newId() + ".png";
                store.uploads.put(path, req.files.values().iterator().next());
                user.addProperty("avatar", backend.url() + path);
                return ok(new com.google.gson.JsonPrimitive(backend.url() + path));
            }
            case "user_address":
                if (user == null) return fail(1, "not logged in");
                return user.has("address") ? ok(user.get("address")) : ok();
            case "add_address": {
                if (user == null) return fail(1, "not logged in");
                if (req.get("telephone").isEmpty() || req.get("address").isEmpty()) return fail(2, "incomplete address");
                if (req.get("username").length() > 10) return fail(200340, "name too long");
                JsonObject a = new JsonObject();
                for (String k : new String[]{"username", "telephone", "area", "address"}) a.addProperty(k, req.get(k));
                user.add("address", a);
                return ok();
            }
            case "subscribe_category":
                return ok(store.table("account_categories"));
            case "subscribe_list": {
                List<JsonObject> list = accounts(user, store.where("accounts", "catid", req.get("catid")));
                JsonObject o = page(list, req.getInt("page", 1), false);
                o.addProperty("banner_img", backend.url() + "/img/hot_accounts_banner.png");
                o.addProperty("banner_type", 1);
                return o;
            }
            case "account_list": {
                String word = req.get("keyword").trim();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : store.rows("accounts")) {
                    if (word.isEmpty() || a.get("name").getAsString().contains(word)) list.add(a);
                }
                return page(accounts(user, list), req.getInt("page", 1), true);
            }
            case "subscribe_account":
            case "un_subscribe_account": {
                if (user == null) return fail(1, "not logged in");
                JsonObject a = store.find("accounts", "id", req.get("id"));
                if (a == null) return fail(2, "no account");
                boolean sub = "subscribe_account".equals(action);
                boolean already = has("subscriptions", user, "id", req.get("id"));
                if (sub == already) return fail(3, sub ? "已订阅" : "未订阅");
                if (sub) {
                    JsonObject s = new JsonObject();
                    s.add("uid", user.get("uid"));
                    s.addProperty("id", req.get("id"));
                    s.addProperty("input_time", System.currentTimeMillis() / 1000);
                    store.insert("subscriptions", s);
                } else {
                    for (JsonObject s : store.where("subscriptions", "id", req.get("id"))) {
                        if (s.get("uid").equals(user.get("uid"))) store.remove("subscriptions", s);
                    }
                }
                return ok();
            }
            case "my_subscribe": {
                // the user's subscribed accounts, each with the time it was subscribed
                if (user == null) return fail(1, "not logged in");
                JsonArray items = new JsonArray();
                for (JsonObject s : store.where("subscriptions", "uid", user.get("uid").getAsString())) {
                    JsonObject a = store.find("accounts", "id", s.get("id").getAsString());
                    if (a == null) continue;
                    JsonObject o = accounts(user, java.util.Collections.singletonList(a)).get(0);
                    o.add("input_time", s.get("input_time"));
                    items.add(o);
                }
                return ok(items);
            }
            case "account_detail": {
                JsonObject a = store.find("accounts", "id", req.get("id"));
                if (a == null) return fail(2, "no account");
                List<JsonObject> one = new ArrayList<>();
                one.add(a);
                return ok(accounts(user, one).get(0));
            }
            case "collect_flower": {
                JsonObject a = store.find("accounts", "id", req.get("id"));
                if (a == null) return fail(2, "no account");
                a.addProperty("flowers", (a.has("flowers") ? a.get("flowers").getAsInt() : 0) + 1);
                return ok();
            }
            case "user_page_info": {
                JsonObject u = store.find("users", "uid", req.get("uid"));
                if (u == null) return fail(2, "no user");
                JsonObject o = publicUser(u);
                o.addProperty("share_num", String.valueOf(sharesOf(u.get("uid").getAsString()).size()));
                o.add("total_income", u.get("money"));
                return ok(o);
            }
            case "user_page_data": {
                // the user's shared articles, or the articles with the user's comments (content and time of the comment)
                List<JsonObject> list = new ArrayList<>();
                if ("comment".equals(req.get("type"))) {
                    for (JsonObject c : store.where("comments", "uid", req.get("uid"))) {
                        JsonObject a = store.find("articles", "id", c.get("article_id").getAsString());
                        if (a == null) continue;
                        JsonObject o = article(a);
                        o.add("content", c.get("content"));
                        o.addProperty("input_time", c.get("add_time").getAsString());
                        list.add(o);
                    }
                } else {
                    for (String id : sharesOf(req.get("uid"))) {
                        JsonObject a = store.find("articles", "id", id);
                        if (a != null) list.add(article(a));
                    }
                }
                return page(list, req.getInt("page", 1), true);
            }
            case "feed_back_list": {
                if (user == null) return fail(200006, "user not found");
                // a conversation: page 1 holds the newest messages, each page in time order
                List<JsonObject> all = store.where("feedback", "uid", user.get("uid").getAsString());
                java.util.Collections.reverse(all);
                JsonObject o = page(all, req.getInt("page", 1), true);
                List<JsonElement> items = new ArrayList<>();
                for (JsonElement e : o.getAsJsonArray("items")) items.add(0, e);
                JsonArray ordered = new JsonArray();
                for (JsonElement e : items) ordered.add(e);
                o.add("items", ordered);
                return o;
            }
            case "feed_back": {
                if (user == null) return fail(200006, "user not found");
                if (req.get("content").trim().isEmpty() && req.files.isEmpty()) return fail(2, "empty feedback");
                JsonObject m = new JsonObject();
                m.add("uid", user.get("uid"));
                m.addProperty("is_admin", 0);
                m.addProperty("is_image", req.files.isEmpty() ? 0 : 1);
                m.addProperty("content", req.get("content"));
                m.add("nickname", user.get("nickname"));
                m.addProperty("image", publicUser(user).get("avatar").getAsString());
                if (!req.files.isEmpty()) {
                    // an image message carries the image's address as its content
                    String path = "/upload/" + store.newId() + ".png";
                    store.uploads.put(path, req.files.values().iterator().next());
                    m.addProperty("content", backend.url() + path);
                }
                String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
                m.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                // the first feedback of a day is rewarded
                int score = 0;
                if (!day.equals(user.has("feedback_day") ? user.get("feedback_day").getAsString() : "")) {
                    score = 10;
                    user.addProperty("feedback_day", day);
                    store.addScore(user, score);
                }
                store.insert("feedback", m);
                JsonArray items = new JsonArray();
                items.add(m);
                JsonObject o = ok(items);
                o.addProperty("score", score);
                return o;
            }
            case "exchange_records": {
                if (user == null) return fail(1, "not logged in");
                List<JsonObject> records = new ArrayList<>();
                for (JsonObject r : store.where("exchanges", "uid", user.get("uid").getAsString())) {
                    if (r.get("type").getAsInt() == req.getInt("type", 0)) records.add(r);
                }
                return page(sorted(records, "add_time"), req.getInt("page", 1), true);
            }
            case "wechat_withdraw": {
                // the payout itself is the server's concern: it is recorded and the balance lowered
                if (user == null) return fail(1, "not logged in");
                long cents = Math.round(parseDouble(req.get("money")) * 100);
                long balance = Math.round(parseDouble(user.get("money").getAsString()) * 100);
                if (cents <= 0) return fail(2, "请选择提现金额");
                if (cents > balance) return fail(3, "余额不足，当前余额" + user.get("money").getAsString() + "元");
                if (!user.has("withdraw_openid")) return fail(4, "请先绑定微信钱包");
                user.addProperty("money", String.format("%.2f", (balance - cents) / 100.0));
                JsonObject r = new JsonObject();
                r.add("uid", user.get("uid"));
                r.addProperty("type", 2);
                r.addProperty("title", "微信提现" + req.get("money") + "元");
                r.addProperty("tip", "-" + String.format("%.2f", cents / 100.0) + "元");
                r.addProperty("status", "审核中");
                r.addProperty("is_error", "0");
                r.addProperty("msg", "");
                r.addProperty("add_time", store.newId());
                r.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                store.insert("exchanges", r);
                JsonObject o = ok();
                o.addProperty("message", "提现申请已提交，余额" + user.get("money").getAsString() + "元");
                return o;
            }
            case "wechat_callback": {
                if (user == null) return fail(1, "not logged in");
                JsonObject m = new JsonObject();
                m.addProperty("score", user.get("score").getAsLong());
                // the bound WeChat wallet, if any: its account and the real name and phone it was bound with
                boolean bound = user.has("withdraw_openid");
                m.addProperty("is_relation", bound ? 1 : 0);
                for (String k : new String[]{"openid", "nickname", "avatar", "username", "mobile"}) {
                    m.addProperty(k, bound ? user.get("withdraw_" + k).getAsString() : "");
                }
                m.addProperty("money", user.get("money").getAsString());
                return ok(m);
            }
            case "wechat_binding": {
                if (user == null) return fail(1, "not logged in");
                if (req.get("openid").isEmpty()) return fail(2, "请先授权微信");
                if (req.get("name").isEmpty() || !req.get("phone").matches("1\\d{10}")) return fail(2, "请填写真实姓名和手机号");
                user.addProperty("withdraw_openid", req.get("openid"));
                user.addProperty("withdraw_nickname", req.get("nickname"));
                user.addProperty("withdraw_avatar", req.get("headimgurl"));
                user.addProperty("withdraw_username", req.get("name"));
                user.addProperty("withdraw_mobile", req.get("phone"));
                return ok();
            }
            case "job_packet": {
                if (user == null) return fail(1, "not logged in");
                if (user.has("packet_taken")) return fail(201030, "红包已领取");
                user.addProperty("packet_taken", true);
                store.addScore(user, 100);
                JsonObject r = new JsonObject();
                r.addProperty("score", 100);
                r.addProperty("message", "恭喜获得100青豆");
                return ok(r);
            }
            case "wechat_auth":
            case "qq_auth": {
                boolean wechat = "wechat_auth".equals(action);
                // a WeChat code names its WeChat person before the dot, as WeChat's server would tell
                String token = wechat ? req.get("code").split("\\.")[0] : req.get("openid");
                // Any non-empty code or openid is accepted. WeChat's server exchanges a code for
                // an openid and rejects a code that it did not issue or that was already used. QQ
                // checks an openid against its access token. This stub makes no such request and
                // no such check.
                if (token.isEmpty()) return fail(2, "no authorisation");
                String openid = (wechat ? "wx-" : "qq-") + token;
                String kind = req.get("action");
                if ("login".equals(kind)) {
                    JsonObject u = store.find("users", "openid", openid);
                    if (u == null) {
                        u = newUser("");
                        u.addProperty("openid", openid);
                        u.addProperty("nickname", (wechat ? "微信用户" : "QQ用户") + u.get("uid").getAsString());
                    }
                    u.addProperty(wechat ? "wx_status" : "qq_status", 1);
                    return ok(publicUser(u));
                }
                if (user == null) return fail(1, "not logged in");
                if ("binding-wechat-pay".equals(kind)) {
                    // the wallet's account; wechat_binding binds it with the real name and phone
                    JsonObject account = new JsonObject();
                    // The nickname and picture come from the first four characters of the code's
                    // token. WeChat's user-info answer gives the person's own profile nickname and
                    // headimgurl instead.
                    account.addProperty("openid", openid);
                    account.addProperty("nickname", "微信用户" + token.substring(0, 4));
                    account.addProperty("headimgurl", backend.url() + "/img/wx-" + token.substring(0, 4) + ".png");
                    return ok(account);
                } else {
                    user.addProperty(wechat ? "wx_status" : "qq_status", 1);
                }
                return ok(publicUser(user));
            }
            case "review_app": {
                if (user == null) return fail(1, "not logged in");
                if (user.has("reviewed")) return fail(3, "已评价");
                user.addProperty("reviewed", true);
                store.addScore(user, 50);
                JsonObject o = ok();
                o.addProperty("score", 50);
                return o;
            }
            default:
                return null;
        }
    }

    /**
     * The hot ranking of a channel (0: all but videos) over the last 1, 3 or 7 days (type 1, 2, 3) before the newest
     * article of the store, most read first.
     */
    List<JsonObject> hotArticles(Backend.Request req) {
        String catid = req.get("catid");
        int days = new int[]{1, 3, 7}[Math.max(1, Math.min(3, req.getInt("type", 1))) - 1];
        long newest = 0;
        for (JsonObject a : store.rows("articles")) newest = Math.max(newest, a.get("behot_time").getAsLong());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : store.rows("articles")) {
            boolean inChannel = catid.isEmpty() || "0".equals(catid) ? !a.has("ctype") || a.get("ctype").getAsInt() != 3
                    : a.get("catid").getAsString().equals(catid);
            if (inChannel && a.get("behot_time").getAsLong() > newest - days * 86400L) list.add(article(a));
        }
        return sorted(list, "read_num");
    }

    /**
     * The user ranking: menu 1 by shares, 2 by rewarded reads, 3 by income; shares count within the day, week or month
     * (type 0, 1, 2) before the newest share.
     */
    List<JsonObject> userRanking(Backend.Request req) {
        int menu = req.getInt("menu", 1);
        long newest = 0;
        for (JsonObject e : store.rows("shares")) newest = Math.max(newest, e.get("time").getAsLong());
        long since = newest - new long[]{1, 7, 30}[Math.max(0, Math.min(2, req.getInt("type", 0)))] * 86400000L;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : store.rows("users")) {
            String uid = u.get("uid").getAsString();
            long value;
            String key;
            if (menu == 1) {
                key = "share";
                value = 0;
                for (JsonObject e : store.rows("shares")) {
                    if (uid.equals(e.getAsJsonObject("params").has("uid") ? e.getAsJsonObject("params").get("uid").getAsString() : "")
                            && e.get("time").getAsLong() >= since) value++;
                }
            } else if (menu == 2) {
                key = "read";
                value = store.where("rewards", "uid", uid).size();
            } else {
                key = "income";
                value = u.get("score").getAsLong();
            }
            if (value == 0 && menu != 3) continue;
            JsonObject o = new JsonObject();
            o.addProperty("uid", uid);
            o.add("nickname", u.get("nickname"));
            o.add("avatar", publicUser(u).get("avatar"));
            o.addProperty(key, String.valueOf(value));
            o.addProperty("sort", value);
            list.add(o);
        }
        return sorted(list, "sort");
    }

    /** Ids of the articles a user shared, newest first, each once. */
    List<String> sharesOf(String uid) {
        List<String> ids = new ArrayList<>();
        List<JsonObject> shares = store.rows("shares");
        for (int i = shares.size() - 1; i >= 0; i--) {
            JsonObject p = shares.get(i).getAsJsonObject("params");
            if (p.has("uid") && p.get("uid").getAsString().equals(uid) && !ids.contains(p.get("id").getAsString())) ids.add(p.get("id").getAsString());
        }
        return ids;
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
        long time = seconds(parseLong(req.get("behot_time")));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : store.rows("articles")) {
            // the video tab's own 推荐 (id 10000) holds every video
            boolean inChannel = "0".equals(channel) ? !a.has("ctype") || a.get("ctype").getAsInt() != 3
                    : "10000".equals(channel) ? a.has("ctype") && a.get("ctype").getAsInt() == 3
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
        o.addProperty("hasnext", all.size() > PAGE ? 1 : 0);
        o.addProperty("step", req.getInt("step", 0) + 1);
        // the channel's header (stocks for 财经, car links for 汽车) as the JSON text the app reads
        JsonObject banners = store.data.has("banners") ? store.data.getAsJsonObject("banners") : new JsonObject();
        o.addProperty("banners", banners.has(channel) ? banners.get(channel).toString().replace("\":\"/", "\":\"" + backend.url() + "/") : "");
        return o;
    }

    /** A single channel's page: newer than min_time or older than max_time (-1: open), newest first. */
    JsonObject articleList(Backend.Request req) {
        long min = seconds(parseLong(req.get("min_time")));
        long max = seconds(parseLong(req.get("max_time")));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : store.where("articles", "catid", req.get("catid"))) {
            long t = a.get("behot_time").getAsLong();
            if ((min > 0 && t <= min) || (max > 0 && t >= max)) continue;
            all.add(a);
        }
        all.sort((x, y) -> Long.compare(y.get("behot_time").getAsLong(), x.get("behot_time").getAsLong()));
        JsonArray items = new JsonArray();
        for (int i = 0; i < Math.min(PAGE, all.size()); i++) items.add(article(all.get(i)));
        JsonObject o = ok(items);
        o.addProperty("hasnext", all.size() > PAGE ? 1 : 0);
        o.addProperty("banners", "");
        return o;
    }

    /** The app keeps article times in milliseconds and sends them so; the store holds seconds. */
    static long seconds(long time) {
        return time > 100000000000L ? time / 1000 : time;
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
