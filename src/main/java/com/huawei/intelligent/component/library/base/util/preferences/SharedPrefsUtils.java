/*
 * Reads and writes values in named preference files through static helpers that hold no state of
 * their own. Most methods first ask the RemotePrefsProxy singleton whether it is available and, if
 * so, hand the call to it and return its answer; otherwise they open the file with
 * getSharedPreferences in private mode and read it, or write it with a synchronous commit. A null
 * context makes most reads return the given default and most writes return false. The two
 * Immediate setters always use the local file, and removePreferenceByKeyPre lists its keys from
 * the local file but removes each through removePreferenceKey.
 */
package com.huawei.intelligent.component.library.base.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.RemotePrefsProxy;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Keep
public class SharedPrefsUtils {
    /**
     * Empties the named file; returns the proxy's result when it is available, else whether the
     * local commit succeeded.
     */
    public static boolean clearPreference(Context context, String name) {
        if (context == null) {
            return false;
        }
        RemotePrefsProxy instance = RemotePrefsProxy.getInstance();
        if (instance.isAvailable()) {
            return instance.clear(context, name);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.clear();
            return edit.commit();
        }
        return false;
    }

    /**
     * The default comes back unchanged for a null context, and from the local file when the key
     * has no stored value.
     */
    public static boolean getBooleanPreference(Context context, String name, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        RemotePrefsProxy instance = RemotePrefsProxy.getInstance();
        if (instance.isAvailable()) {
            return instance.getBoolean(context, name, key, defValue);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(key, defValue);
        }
        return defValue;
    }

    /**
     * Same path as the boolean getter: proxy when available, else the local file, with defValue
     * for a null context or absent key.
     */
    public static float getFloatPreference(Context context, String name, String key, float defValue) {
        if (context == null) {
            return defValue;
        }
        RemotePrefsProxy instance = RemotePrefsProxy.getInstance();
        if (instance.isAvailable()) {
            return instance.getFloat(context, name, key, defValue);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getFloat(key, defValue);
        }
        return defValue;
    }

    /**
     * Returns defValue for a null context; otherwise the proxy's answer when available, else the
     * local file's int for the key.
     */
    public static int getIntegerPreference(Context context, String name, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        RemotePrefsProxy instance = RemotePrefsProxy.getInstance();
        if (instance.isAvailable()) {
            return instance.getInt(context, name, key, defValue);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(key, defValue);
        }
        return defValue;
    }

    /**
     * Returns defValue for a null context; otherwise the proxy's answer when available, else the
     * local file's long for the key.
     */
    public static long getLongPreference(Context context, String name, String key, long defValue) {
        if (context == null) {
            return defValue;
        }
        RemotePrefsProxy instance = RemotePrefsProxy.getInstance();
        if (instance.isAvailable()) {
            return instance.getLong(context, name, key, defValue);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getLong(key, defValue);
        }
        return defValue;
    }

    /**
     * A null defValue is passed through as it is, so callers may get null back for a null context
     * or absent key.
     */
    public static String getStringPreference(Context context, String name, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        RemotePrefsProxy instance = RemotePrefsProxy.getInstance();
        if (instance.isAvailable()) {
            return instance.getString(context, name, key, defValue);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getString(key, defValue);
        }
        return defValue;
    }

    /**
     * set is the default, returned as it is for a null context and passed to the proxy or
     * getStringSet otherwise.
     */
    public static Set<String> getStringSetPreference(Context context, String name, String key, Set<String> set) {
        if (context == null) {
            return set;
        }
        RemotePrefsProxy instance = RemotePrefsProxy.getInstance();
        if (instance.isAvailable()) {
            return instance.getStringSet(context, name, key, set);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getStringSet(key, set);
        }
        return set;
    }

    /**
     * The key is tested for emptiness only on the local path; the proxy receives it as it is.
     */
    public static boolean hasPreferenceKey(Context context, String name, String key) {
        RemotePrefsProxy instance = RemotePrefsProxy.getInstance();
        if (instance.isAvailable()) {
            return instance.contains(context, name, key);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // An empty key answers false without asking the file.
        if (sharedPreferences == null || TextUtils.isEmpty(key)) {
            return false;
        }
        return sharedPreferences.contains(key);
    }

    /**
     * Removes every key that starts with prefix; an empty prefix returns false before anything is
     * read.
     */
    public static boolean removePreferenceByKeyPre(Context context, String name, String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return false;
        }
        // Keys are listed from the local file even when the proxy is available, though each
        // removal goes through removePreferenceKey and so may use the proxy.
        Map<String, ?> all = sharedPreferences.getAll();
        boolean result = true;
        for (String key : all.keySet()) {
            if (key.startsWith(prefix)) {
                // The removal is called before the && so each matching key is removed even after
                // an earlier failure, while result stays true only if all succeed. For keys "a1",
                // "a2" and "b" with prefix "a", both "a1" and "a2" are removed; if "a1" fails,
                // result turns false and "a2" is still removed.
                result = removePreferenceKey(context, name, key) && result;
            }
        }
        // With no matching keys the loop never runs and the result stays true.
        return result;
    }

    /**
     * A null context or empty key returns false before either store is touched.
     */
    public static boolean removePreferenceKey(Context context, String name, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }
        RemotePrefsProxy instance = RemotePrefsProxy.getInstance();
        if (instance.isAvailable()) {
            return instance.remove(context, name, key);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return false;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(key).apply();
        return edit.commit();
    }

    /**
     * Does nothing for a null context or a null or empty list, and reports no result.
     */
    public static void removePreferenceMultiKey(Context context, String name, List<String> list) {
        if (context == null) {
            return;
        }
        if (list != null && list.size() != 0) {
            RemotePrefsProxy instance = RemotePrefsProxy.getInstance();
            if (instance.isAvailable()) {
                // Results of the proxy removals are not collected; the keys are then removed from
                // the local file as well.
                for (String key : list) {
                    instance.remove(context, name, key);
                }
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                Iterator<String> it = list.iterator();
                while (it.hasNext()) {
                    edit.remove(it.next()).apply();
                }
                edit.commit();
                // The caller's list is emptied after the local commit, but only when the local
                // file could be opened.
                list.clear();
            }
        }
    }

    /**
     * Returns the proxy's result when it is available, else whether the synchronous commit stored
     * the value.
     */
    public static boolean setBooleanPreference(Context context, String name, String key, boolean value) {
        if (context == null) {
            return false;
        }
        RemotePrefsProxy instance = RemotePrefsProxy.getInstance();
        if (instance.isAvailable()) {
            return instance.put(context, name, key, value);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean(key, value);
            return edit.commit();
        }
        return false;
    }

    /**
     * Writes to the local file even when the proxy is available, and returns whether commit stored
     * the value.
     */
    public static boolean setBooleanPreferenceImmediate(Context context, String name, String key, boolean value) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean(key, value);
            return edit.commit();
        }
        return false;
    }

    /**
     * Returns false for a null context; otherwise the proxy's result, else whether the local
     * commit stored the float.
     */
    public static boolean setFloatPreference(Context context, String name, String key, float value) {
        if (context == null) {
            return false;
        }
        RemotePrefsProxy instance = RemotePrefsProxy.getInstance();
        if (instance.isAvailable()) {
            return instance.put(context, name, key, value);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putFloat(key, value);
            return edit.commit();
        }
        return false;
    }

    /**
     * Returns false for a null context; otherwise the proxy's result, else whether the local
     * commit stored the int.
     */
    public static boolean setIntegerPreference(Context context, String name, String key, int value) {
        if (context == null) {
            return false;
        }
        RemotePrefsProxy instance = RemotePrefsProxy.getInstance();
        if (instance.isAvailable()) {
            return instance.put(context, name, key, value);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt(key, value);
            return edit.commit();
        }
        return false;
    }

    /**
     * Like setBooleanPreferenceImmediate, it bypasses the proxy and commits the int to the local
     * file.
     */
    public static boolean setIntegerPreferenceImmediate(Context context, String name, String key, int value) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt(key, value);
            return edit.commit();
        }
        return false;
    }

    /**
     * Returns false for a null context; otherwise the proxy's result, else whether the local
     * commit stored the long.
     */
    public static boolean setLongPreference(Context context, String name, String key, long value) {
        if (context == null) {
            return false;
        }
        RemotePrefsProxy instance = RemotePrefsProxy.getInstance();
        if (instance.isAvailable()) {
            return instance.put(context, name, key, value);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putLong(key, value);
            return edit.commit();
        }
        return false;
    }

    /**
     * An empty key returns false only on the local path; the proxy receives it as it is.
     */
    public static boolean setStringPreference(Context context, String name, String key, String value) {
        if (context == null) {
            return false;
        }
        RemotePrefsProxy instance = RemotePrefsProxy.getInstance();
        if (instance.isAvailable()) {
            return instance.put(context, name, key, value);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences == null || TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        return edit.commit();
    }

    /**
     * An empty key returns false only on the local path; set is passed as it is to the proxy or to
     * putStringSet.
     */
    public static boolean setStringSetPreference(Context context, String name, String key, Set<String> set) {
        if (context == null) {
            return false;
        }
        RemotePrefsProxy instance = RemotePrefsProxy.getInstance();
        if (instance.isAvailable()) {
            return instance.put(context, name, key, set);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreferences == null || TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(key).apply();
        edit.putStringSet(key, set);
        return edit.commit();
    }
}
