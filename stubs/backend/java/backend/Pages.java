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
        if (path.startsWith("/img/")) {
            return new Page("image/png", Png.solid(48, 32, path.hashCode()));
        }
        return null;
    }
}
