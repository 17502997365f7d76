/*
 * Wraps Context.getSharedPreferences in a singleton that looks each file up by name and mode on
 * every call instead of holding it. Writes pick the editor call by the value's runtime type and
 * commit synchronously, returning the commit result. Typed reads look the key up in getAll and
 * return the default when the value is missing or of another type, so a type mismatch does not
 * throw.
 */
package com.huawei.intelligent.component.library;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The named preference files of this process that PreferencesProvider serves: typed reads with
 * defaults, and writes that report whether they were stored.
 */
public final class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    public boolean put(Context context, String name, int mode, PreferenceItem item) {
        SharedPreferences.Editor editor = prefs(context, name, mode).edit();
        Object value = item.getValue();
        if (value instanceof Boolean) {
            editor.putBoolean(item.getKey(), (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(item.getKey(), (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(item.getKey(), (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(item.getKey(), (Float) value);
        } else if (value == null || value instanceof String) {
            editor.putString(item.getKey(), (String) value);
        } else {
            // Any other type, such as a Double, is rejected with nothing written.
            return false;
        }
        // commit writes synchronously and returns whether the write reached storage.
        return editor.commit();
    }

    public boolean remove(Context context, String name, int mode, String key) {
        return prefs(context, name, mode).edit().remove(key).commit();
    }

    public boolean clear(Context context, String name, int mode) {
        return prefs(context, name, mode).edit().clear().commit();
    }

    public boolean contains(Context context, String name, int mode, String key) {
        return prefs(context, name, mode).contains(key);
    }

    public Map<String, ?> getAll(Context context, String name, int mode) {
        return prefs(context, name, mode).getAll();
    }

    public int get(Context context, String name, int mode, String key, int defValue) {
        // Reading through getAll avoids the ClassCastException that getInt throws on a mismatch: a
        // key stored as a Long of 5 returns defValue here.
        Object value = getAll(context, name, mode).get(key);
        return value instanceof Integer ? (Integer) value : defValue;
    }

    public long get(Context context, String name, int mode, String key, long defValue) {
        Object value = getAll(context, name, mode).get(key);
        return value instanceof Long ? (Long) value : defValue;
    }

    public float get(Context context, String name, int mode, String key, float defValue) {
        Object value = getAll(context, name, mode).get(key);
        return value instanceof Float ? (Float) value : defValue;
    }

    public boolean get(Context context, String name, int mode, String key, boolean defValue) {
        Object value = getAll(context, name, mode).get(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    public String get(Context context, String name, int mode, String key, String defValue) {
        Object value = getAll(context, name, mode).get(key);
        return value instanceof String ? (String) value : defValue;
    }

    /**
     * A set written by a provider client arrives as its items joined by commas.
     */
    @SuppressWarnings("unchecked")
    public Set<String> get(Context context, String name, int mode, String key, Set<String> defValue) {
        Object value = getAll(context, name, mode).get(key);
        if (value instanceof Set) {
            return (Set<String>) value;
        }
        if (value instanceof String) {
            // Example: "a,b" gives the set {a, b}, and "" gives an empty set rather than the
            // default; an item that held a comma when written comes back as two items.
            return ((String) value).isEmpty() ? new HashSet<>() : new HashSet<>(Arrays.asList(((String) value).split(",")));
        }
        return defValue;
    }
}
