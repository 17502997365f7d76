/*
 * Turns each preference call into one ContentResolver call on the provider's authority, with the
 * operation name as the URI's last segment. Reads go through query and unpack the cursor extras,
 * puts go through update with a one-entry ContentValues, and clear and remove go through delete.
 * Each call catches RuntimeException: reads then fall back to the caller's default, while writes
 * and deletes return false. isAvailable lets callers check that the provider resolves.
 */
package com.huawei.intelligent.component.library;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Client of PreferencesProvider (AbstractPreferencesProvider): reads and writes the named
 * preference files of the process that holds the provider. The last path segment names the
 * operation; reads pass the file in projection[0], the key as selection and the default as text in
 * selectionArgs[0], and get the value back in the cursor's extras under CONTENT_KEY; writes and
 * removals pass the file as selection.
 */
public final class RemotePrefsProxy {
    private static final String AUTHORITY =
            "com.huawei.intelligent.component.library.base.util.preferences.PreferencesProvider";

    private static final String CONTENT_KEY = "preferences.provider.Key";

    private static final RemotePrefsProxy INSTANCE = new RemotePrefsProxy();

    private RemotePrefsProxy() {
    }

    public static RemotePrefsProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Available when the application declares the preferences provider.
     */
    public boolean isAvailable() {
        try {
            // Reaching ActivityThread.currentApplication by reflection needs no Context argument;
            // any reflection or runtime failure counts as unavailable.
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app instanceof Context
                    && ((Context) app).getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    public boolean clear(Context context, String name) {
        return delete(context, "clear", name, null);
    }

    public boolean remove(Context context, String name, String key) {
        return delete(context, "remove", name, key);
    }

    public boolean contains(Context context, String name, String key) {
        Bundle bundle = query(context, "contains", name, key, null);
        // A failed query reads as false, as do extras that lack the entry.
        return bundle != null && bundle.getBoolean(CONTENT_KEY, false);
    }

    public boolean getBoolean(Context context, String name, String key, boolean defValue) {
        // The default is also sent as text in selectionArgs, and is used here when the query fails
        // or the extras lack the key.
        Bundle bundle = query(context, "getBoolean", name, key, String.valueOf(defValue));
        return bundle == null ? defValue : bundle.getBoolean(CONTENT_KEY, defValue);
    }

    public float getFloat(Context context, String name, String key, float defValue) {
        Bundle bundle = query(context, "getFloat", name, key, String.valueOf(defValue));
        return bundle == null ? defValue : bundle.getFloat(CONTENT_KEY, defValue);
    }

    public int getInt(Context context, String name, String key, int defValue) {
        Bundle bundle = query(context, "getInt", name, key, String.valueOf(defValue));
        return bundle == null ? defValue : bundle.getInt(CONTENT_KEY, defValue);
    }

    public long getLong(Context context, String name, String key, long defValue) {
        Bundle bundle = query(context, "getLong", name, key, String.valueOf(defValue));
        return bundle == null ? defValue : bundle.getLong(CONTENT_KEY, defValue);
    }

    public String getString(Context context, String name, String key, String defValue) {
        // A null default sends no selectionArgs at all.
        Bundle bundle = query(context, "getString", name, key, defValue);
        return bundle == null ? defValue : bundle.getString(CONTENT_KEY, defValue);
    }

    public Set<String> getStringSet(Context context, String name, String key, Set<String> defValue) {
        // No default is sent for sets. Any Serializable Collection is accepted and each item
        // becomes a String, so a null item becomes the text "null".
        Bundle bundle = query(context, "getStringSet", name, key, null);
        Object value = bundle == null ? null : bundle.getSerializable(CONTENT_KEY);
        if (!(value instanceof Collection)) {
            return defValue;
        }
        Set<String> set = new HashSet<>();
        for (Object item : (Collection<?>) value) {
            set.add(String.valueOf(item));
        }
        return set;
    }

    public boolean put(Context context, String name, String key, boolean value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return update(context, name, values);
    }

    public boolean put(Context context, String name, String key, float value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return update(context, name, values);
    }

    public boolean put(Context context, String name, String key, int value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return update(context, name, values);
    }

    public boolean put(Context context, String name, String key, long value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return update(context, name, values);
    }

    public boolean put(Context context, String name, String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return update(context, name, values);
    }

    /**
     * A string set travels as its items joined by commas: ContentValues holds no sets.
     */
    public boolean put(Context context, String name, String key, Set<String> value) {
        ContentValues values = new ContentValues();
        // Example: {a, b} is sent as "a,b", in the set's iteration order; PreferenceStore splits
        // it on commas when read, and a null set sends a null value.
        values.put(key, value == null ? null : String.join(",", value));
        return update(context, name, values);
    }

    private static Uri uri(String path) {
        return Uri.parse("content://" + AUTHORITY + "/" + path);
    }

    private static Bundle query(Context context, String path, String name, String key, String defValue) {
        ContentResolver resolver = context.getContentResolver();
        String[] args = defValue == null ? null : new String[] {defValue};
        // The extras are taken before try-with-resources closes the cursor; a null cursor gives
        // null, so callers fall back to their default.
        try (Cursor cursor = resolver.query(uri(path), new String[] {name}, key, args, null)) {
            return cursor == null ? null : cursor.getExtras();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean delete(Context context, String path, String name, String key) {
        try {
            // Success means the provider reported more than zero rows; remove sends the key as the
            // only selection argument, and clear sends none.
            return context.getContentResolver().delete(uri(path), name, key == null ? null : new String[] {key}) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static boolean update(Context context, String name, ContentValues values) {
        try {
            // Every put goes to the "put" path with the file name as selection; success is a
            // positive row count.
            return context.getContentResolver().update(uri("put"), values, name, null) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
