// Stand-in backend: the app's own web pages (articles, about, invite, exchange ...) and the files it downloads.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class Pages {
    public static class Page {
        final String type;
        final byte[] body;

        Page(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static Page html(String title, String body) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new Page("text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Object handle(Backend backend, String path, Backend.Request req) {
        if (path.startsWith("/article/")) {
            JsonObject a = backend.store.find("articles", "url", path);
            return a == null ? null : html(a.get("title").getAsString(), "<p>" + a.get("content").getAsString() + "</p>");
        }
        if (path.startsWith("/account/")) {
            JsonObject account = backend.store.find("accounts", "id", path.substring(9));
            if (account == null) return null;
            StringBuilder sb = new StringBuilder("<ul>");
            for (JsonObject a : backend.store.where("articles", "account_id", account.get("id").getAsString())) {
                sb.append("<li><a href=\"").append(a.get("url").getAsString()).append("\">").append(a.get("title").getAsString()).append("</a></li>");
            }
            return html(account.get("name").getAsString(), sb.append("</ul>").toString());
        }
        if (path.startsWith("/img/")) {
            return new Page("image/png", Png.solid(48, 32, path.hashCode()));
        }
        if (path.startsWith("/ad/")) {
            JsonObject ad = backend.store.find("ads", "id", path.substring(4));
            if (ad == null) ad = backend.store.find("open_ads", "id", path.substring(4));
            return ad == null ? null : html(ad.get("title").getAsString(), "<p>" + ad.get("desc").getAsString() + "</p>");
        }
        if (path.startsWith("/download/")) {
            JsonObject app = backend.store.find("spread_apps", "url", path);
            if (app == null) return null;
            byte[] apk = new byte[app.get("size").getAsInt()];
            byte[] name = app.get("pkg").getAsString().getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < apk.length; i++) apk[i] = name[i % name.length];
            return new Page("application/vnd.android.package-archive", apk);
        }
        if (path.startsWith("/upload/")) {
            byte[] file = backend.store.uploads.get(path);
            return file == null ? null : new Page("image/png", file);
        }
        JsonObject user = backend.store.user(req);
        String who = user == null ? "未登录" : user.get("nickname").getAsString();
        switch (path) {
            case "/about/about.html":
                return html("关于我们", "<p>新闻阅读应用</p>");
            case "/about/question.html":
                return html("常见问题", "<p>阅读文章即可获得青豆奖励。</p>");
            case "/user/invite":
                return html("邀请好友", "<p>" + who + " 的邀请码：" + (user == null ? "" : user.get("invite_code").getAsString()) + "</p>");
            case "/user/balance":
            case "/cash/index":
                return html("我的收益", "<p>" + who + " 青豆：" + (user == null ? 0 : user.get("score").getAsInt()) + "</p>");
            case "/user/readreward":
                return html("阅读奖励", user == null ? "<p>登录后阅读文章即可领取青豆</p>"
                        : "<p>" + who + " 今日已领取阅读奖励 " + backend.store.where("read_cycles", "uid", user.get("uid").getAsString()).size() + " 次</p>");
            case "/user/readtime":
                return html("阅读时长", "<p>" + who + " 阅读秒数：" + (user == null || !user.has("read_article_second") ? 0 : user.get("read_article_second").getAsLong()) + "</p>");
            case "/user/redpacket":
                return html("红包", "<p>" + who + "</p>");
            case "/user/bindalipay": {
                // the form posts to this page's own url (with the uid); the account becomes the user's alipayinfo
                String account = req.get("account").trim();
                if (user == null || account.isEmpty()) {
                    return html("绑定支付宝", "<p>" + who + "</p><form method=\"post\"><input name=\"account\" placeholder=\"支付宝账号\">"
                            + "<button type=\"submit\">绑定</button></form>");
                }
                user.addProperty("alipayinfo", account);
                return html("绑定支付宝", "<p>" + who + " 已绑定支付宝：" + account + "</p>");
            }
            case "/exchange/lists":
            case "/goods/lists": {
                StringBuilder sb = new StringBuilder("<ul>");
                for (JsonObject g : backend.store.rows("goods")) {
                    sb.append("<li>").append(g.get("title").getAsString()).append("（库存 ").append(g.get("stock").getAsInt()).append("）</li>");
                }
                return html("兑换", sb.append("</ul>").toString());
            }
            case "/exchange/detail": {
                JsonObject g = backend.store.find("goods", "id", req.get("goods_id"));
                return g == null ? null : html(g.get("title").getAsString(), "<p>需要青豆：" + g.get("score").getAsInt() + "</p>");
            }
            case "/exchange/record": {
                StringBuilder sb = new StringBuilder("<ul>");
                if (user != null) {
                    for (JsonObject r : backend.store.where("exchanges", "uid", user.get("uid").getAsString())) {
                        sb.append("<li>").append(r.get("title").getAsString()).append("</li>");
                    }
                }
                return html("兑换记录", sb.append("</ul>").toString());
            }
            case "/duiba/callback":
            case "/duiba/autologin":
                return html("积分商城", "<p>" + who + "</p>");
            default:
                return null;
        }
    }
}
