package unnamed;

import android.content.Context;

import com.hihonor.shortplay.common.util.SharedPreferenceUtil;

/**
 * The short-play SDK's environment settings (server address, app ids, scopes), kept in its base
 * preferences under their keys.
 */
public final class PreferenceUtil {
    private PreferenceUtil() {
    }

    public static String getString(Context context, String key) {
        return SharedPreferenceUtil.getString(context, SharedPreferenceUtil.SP_NAME_BASE, key, "");
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferenceUtil.putString(context, SharedPreferenceUtil.SP_NAME_BASE, key, value);
    }
}
