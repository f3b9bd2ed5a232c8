// Stand-in for the woodys core library: looks up an action of the app's action table (asset net_config.json).
package com.woodys.core.control.preference.preference;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.woodys.core.BaseApp;
import com.woodys.core.control.preference.config.NetConfig;
import com.woodys.core.listener.Task;

import java.io.InputStreamReader;
import java.io.Reader;

public class ConfigManager {
    private static final String FILE_NAME = "net_config.json";
    private static ConfigManager instance;
    private final Gson gson = new Gson();
    private JsonObject table;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private synchronized JsonObject table() {
        if (table == null) {
            try (Reader reader = new InputStreamReader(BaseApp.getContext().getAssets().open(FILE_NAME), "UTF-8")) {
                table = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + FILE_NAME, e);
            }
        }
        return table;
    }

    /**
     * Every call gives a new NetConfig, since callers extend its key arrays per request. An action
     * missing from the table gives null.
     */
    public NetConfig getConfig(String action) {
        JsonElement element = table().get(action);
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        NetConfig config = gson.fromJson(element, NetConfig.class);
        if (TextUtils.isEmpty(config.event)) config.event = action;
        config.action = config.name = config.tag = config.event;
        config.encrypt = config.packParams = config.packParams || config.encrypt;
        config.filterEmpty = config.filterInvalid = config.skipDefault =
                config.filterEmpty || config.filterInvalid || config.skipDefault;
        // the common pairs (the user) go with every post unless the table turns them off
        boolean named = element.getAsJsonObject().has("appendParams") || element.getAsJsonObject().has("appendPairs")
                || element.getAsJsonObject().has("extraParams");
        config.appendParams = config.appendPairs = config.extraParams =
                !named || config.appendParams || config.appendPairs || config.extraParams;
        config.ignoreResult = config.acceptFailure = config.ignoreResult || config.acceptFailure;
        return config;
    }

    public NetConfig getNetConfig(String action) {
        return getConfig(action);
    }

    public void getNetConfig(String action, Task<NetConfig> task) {
        task.run(getConfig(action));
    }
}
