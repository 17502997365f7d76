package unnamed;

import android.content.Context;

import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Reads and writes strings in the app's named preference files, and builds and logs messages.
 */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    public static String getString(String file, String key, String defValue) {
        return AppContext.getGlobalContext().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static String d(String file, String key, String defValue) {
        return getString(file, key, defValue);
    }

    public static void putString(String file, String key, String value) {
        AppContext.getGlobalContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Joins the texts and values into one message. */
    public static String format(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** Logs the message with the exception's message as an error. */
    public static void logException(Throwable e, StringBuilder message, String tag) {
        LogUtil.e(tag, message.append(e.getMessage()).toString());
    }

    public static void logWithException(Throwable e, StringBuilder message, String tag) {
        logException(e, message, tag);
    }

    public static void f(Throwable e, StringBuilder message, String tag) {
        logException(e, message, tag);
    }
}
