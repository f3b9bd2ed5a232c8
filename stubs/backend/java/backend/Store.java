// Stand-in backend's store: users, channels, articles, comments and the rest, seeded from stubs/backend/seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
    public final JsonObject data;
    final AtomicLong ids = new AtomicLong(100000);
    /** files the app uploaded (avatars, feedback images), by path */
    final java.util.Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    public Store(File seed) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public synchronized JsonArray table(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    public synchronized List<JsonObject> rows(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(name)) out.add(e.getAsJsonObject());
        return out;
    }

    public synchronized JsonObject find(String table, String key, String value) {
        for (JsonObject o : rows(table)) {
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    public synchronized List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(table)) {
            if (o.has(key) && o.get(key).getAsString().equals(value)) out.add(o);
        }
        return out;
    }

    public synchronized JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** The user the request names by its uid parameter, or null. */
    public JsonObject user(Backend.Request req) {
        String uid = req.get("uid");
        return uid.isEmpty() ? null : find("users", "uid", uid);
    }

    public synchronized void addScore(JsonObject user, int score) {
        user.addProperty("score", user.get("score").getAsInt() + score);
    }
}
