package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values that stay with the app alone (the temperature database's passphrase), kept in the app's
 * private preferences.
 */
public final class SecureKeyValueStore {
    private static final String NAME = "secure_key_value_store";

    private SecureKeyValueStore() {
    }

    private static SharedPreferences preferences() {
        return AppContextProvider.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return preferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
