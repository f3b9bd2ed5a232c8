// Stand-in backend: the Retrofit endpoints (v6/...json) of ApiService/ApiV2Service, in the envelopes the app parses.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class Api {
    final Backend backend;
    final Store store;

    Api(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
    }

    Object handle(String path, Backend.Request req) {
        JsonObject user = store.user(req);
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
                return Actions.ok(new JsonObject());
            case "v6/article/top2.json":
            case "v6/popup/get2.json":
                return Actions.ok(new JsonArray());
            case "v6/config/user/config.json":
                return Actions.ok(new JsonObject());
            case "v6/user/unread.json": {
                JsonObject unread = new JsonObject();
                int notices = 0, replies = 0;
                if (user != null) {
                    notices = store.where("notices", "uid", user.get("uid").getAsString()).size();
                    replies = store.where("replies", "to_uid", user.get("uid").getAsString()).size();
                }
                unread.addProperty("unread_notice", notices);
                unread.addProperty("unread_message", 0);
                unread.addProperty("unread_reply", replies);
                return Actions.ok(unread);
            }
            default:
                return null;
        }
    }
}
