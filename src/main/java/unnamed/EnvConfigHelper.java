package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The short-play SDK's environment, read at init from the asset short_play_env_config.json: its
 * "configs" section gives the value of each setting (server address, app id, report and licence
 * settings, the birthday scope), its "keys" section the SDK's keys. Each value is kept in
 * {@link #configMap} and in the SDK's preferences, where the account code reads it.
 */
public final class EnvConfigHelper {
    public static final Map<String, String> configMap = new ConcurrentHashMap<>();

    private EnvConfigHelper() {
    }

    public static void applyConfig(Context context, String key, JSONObject keys, JSONObject configs) {
        if (configs == null) {
            return;
        }
        String value = configs.optString(key, "");
        configMap.put(key, value);
        PreferenceUtil.putString(context, key, value);
    }

    public static void applyKeys(JSONObject keys) {
        if (keys == null) {
            return;
        }
        Iterator<String> names = keys.keys();
        while (names.hasNext()) {
            String name = names.next();
            configMap.put(name, keys.optString(name, ""));
        }
    }
}
