/*
 * Serves preference reads and writes to other callers through the content-provider interface,
 * passing each request to the shared PreferenceStore singleton. onCreate must run first: it fills
 * uriMatcher with paths under the authority the subclass returns from getAuthority, and every
 * later call picks its operation by the code its uri matches. Reads arrive through query, with the
 * file name in projection[0], the key in selection and the default as text in selectionArgs[0];
 * the answer comes back as a one-value Bundle wrapped in a BundleCursor. Writes come through
 * update on the put path, and removal and clearing come through delete; both report 1 for success
 * and 0 otherwise.
 */
package com.huawei.intelligent.component.library.base.util.preferences;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.intelligent.component.library.BundleCursor;
import com.huawei.intelligent.component.library.ContentValuesParser;
import com.huawei.intelligent.component.library.OrientationUtil;
import com.huawei.intelligent.component.library.PreferenceItem;
import com.huawei.intelligent.component.library.PreferenceStore;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.io.Serializable;
import java.util.Optional;
import java.util.Set;

import unnamed.LogMessageBuilder;

@Keep
public abstract class AbstractPreferencesProvider extends ContentProvider {
    /**
     * Match codes that onCreate registers against the paths below; query, update and delete branch
     * on them, and restoreDefValue uses the GET_ codes to choose the type of a default.
     */
    public static final int APPLY = 9;

    public static final int CLEAR = 11;

    public static final int COMMIT = 10;

    public static final int CONTAINS = 8;

    /**
     * Single Bundle key under which query places its answer, whatever the type, so a reader of the
     * cursor looks up this one key.
     */
    public static final String CONTENT_KEY = "preferences.provider.Key";

    public static final int GET_ALL = 1;

    public static final int GET_BOOLEAN = 7;

    public static final int GET_FLOAT = 6;

    public static final int GET_INT = 4;

    public static final int GET_LONG = 5;

    public static final int GET_STRING = 2;

    public static final int GET_STRING_SET = 3;

    public static final boolean LOGGER = false;

    public static final String PATH_APPLY = "apply";

    public static final String PATH_CLEAR = "clear";

    public static final String PATH_COMMIT = "commit";

    public static final String PATH_CONTAINS = "contains";

    public static final String PATH_GET_ALL = "getAll";

    public static final String PATH_GET_BOOLEAN = "getBoolean";

    public static final String PATH_GET_FLOAT = "getFloat";

    public static final String PATH_GET_INT = "getInt";

    public static final String PATH_GET_LONG = "getLong";

    public static final String PATH_GET_STRING = "getString";

    public static final String PATH_GET_STRING_SET = "getStringSet";

    public static final String PATH_PUT = "put";

    public static final String PATH_PUT_BOOLEAN = "putBoolean";

    public static final String PATH_PUT_COMPOSE = "putCompose";

    public static final String PATH_PUT_FLOAT = "putFloat";

    public static final String PATH_PUT_INT = "putInt";

    public static final String PATH_PUT_LONG = "putLong";

    public static final String PATH_PUT_STRING = "putString";

    public static final String PATH_PUT_STRING_SET = "putStringSet";

    public static final String PATH_REMOVE = "remove";

    public static final int PUT = 13;

    public static final int REMOVE = 12;

    public static final int RESULT_FAIL = 0;

    public static final int RESULT_SUCCESS = 1;

    public static final String TAG = "AbstractPreferencesProvider";

    /**
     * Empty until onCreate registers the paths; before then, and for any unregistered path, match
     * returns UriMatcher.NO_MATCH, so query gives an empty bundle and delete and update return 0.
     */
    public UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Turns the default value, carried as text in selectionArgs[0], back into the type for the
     * match code. GET_ALL (1) and GET_STRING_SET (3) take no default, and GET_STRING (2) returns the
     * text unchanged. For example, "12" with code 4 gives Integer 12, while "abc" with code 4 is
     * logged and gives empty. Boolean.parseBoolean never throws: any text other than "true",
     * ignoring case, gives false.
     */
    public static Optional<Object> restoreDefValue(int matchCode, String value) {
        if (matchCode == GET_ALL || matchCode == GET_STRING_SET || value == null) {
            return Optional.empty();
        }
        if (matchCode == GET_STRING) {
            return Optional.of(value);
        }
        try {
            if (matchCode == GET_INT) {
                return Optional.of(Integer.parseInt(value));
            }
            if (matchCode == GET_FLOAT) {
                return Optional.of(Float.parseFloat(value));
            }
            if (matchCode == GET_LONG) {
                return Optional.of(Long.parseLong(value));
            }
            if (matchCode == GET_BOOLEAN) {
                return Optional.of(Boolean.parseBoolean(value));
            }
            return Optional.empty();
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, LogMessageBuilder.create("NumberFormatException e = ").append(e.getMessage()).toString());
            return Optional.empty();
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String name, @Nullable String[] args) {
        boolean result;
        boolean changed;
        PreferenceStore instance = PreferenceStore.getInstance();
        Context context = getContext();
        int count = 0;
        // The key to remove travels in args[0]; a null or empty array leaves it null, which the
        // REMOVE branch rejects.
        String key = (args == null || args.length < 1) ? null : args[0];
        // An empty file name returns 0 before the uri is matched, so even a clear request needs a
        // name.
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        int match = this.uriMatcher.match(uri);
        // CLEAR empties the whole named file and ignores the key; REMOVE deletes one key and needs
        // it non-empty; any other code changes nothing.
        if (match != CLEAR) {
            if (match != REMOVE) {
                changed = false;
            } else if (!TextUtils.isEmpty(key)) {
                changed = instance.remove(context, name, 0, key);
            } else {
                changed = false;
            }
        } else {
            changed = instance.clear(context, name, 0);
        }
        if (changed) {
            result = true;
        } else {
            result = false;
        }
        // The count is 1 for a change and 0 otherwise, not the number of keys removed, so a clear
        // that empties many keys still returns 1.
        if (result) {
            count = 1;
        }
        return count;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // The authority comes from the subclass; requireNonEmpty only logs when it is empty, so
        // registration goes ahead either way.
        String authority = requireNonEmpty(getAuthority());
        this.uriMatcher.addURI(authority, PATH_GET_ALL, GET_ALL);
        this.uriMatcher.addURI(authority, PATH_GET_INT, GET_INT);
        this.uriMatcher.addURI(authority, PATH_GET_BOOLEAN, GET_BOOLEAN);
        this.uriMatcher.addURI(authority, PATH_GET_STRING, GET_STRING);
        this.uriMatcher.addURI(authority, PATH_GET_STRING_SET, GET_STRING_SET);
        this.uriMatcher.addURI(authority, PATH_GET_LONG, GET_LONG);
        this.uriMatcher.addURI(authority, PATH_GET_FLOAT, GET_FLOAT);
        this.uriMatcher.addURI(authority, PATH_CONTAINS, CONTAINS);
        this.uriMatcher.addURI(authority, PATH_APPLY, APPLY);
        this.uriMatcher.addURI(authority, PATH_COMMIT, COMMIT);
        this.uriMatcher.addURI(authority, PATH_CLEAR, CLEAR);
        this.uriMatcher.addURI(authority, PATH_REMOVE, REMOVE);
        // Only the single put path is registered for writes; update reads what to store from the
        // ContentValues rather than from the path.
        this.uriMatcher.addURI(authority, PATH_PUT, PUT);
        return false;
    }

    @Override
    @Nullable
    public Cursor query(
            @NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        String prefName;
        // projection[0] carries the preference file name, not a column list.
        if (projection == null || projection.length <= 0) {
            prefName = null;
        } else {
            prefName = projection[0];
        }
        // A missing name or key gives a cursor over an empty Bundle rather than null, so callers
        // always get a cursor; this check also applies to getAll, which then ignores the key.
        if (TextUtils.isEmpty(prefName) || TextUtils.isEmpty(selection)) {
            return new BundleCursor(new Bundle());
        }
        Bundle bundle = new Bundle();
        int match = this.uriMatcher.match(uri);
        // Codes for getAll, getString, getStringSet and contains go to handleSpecialType, the int,
        // long, float and boolean codes to handleCommonType, and anything else leaves the bundle
        // empty. For example, path getInt with projection {"settings"}, selection "count" and
        // selectionArgs {"5"} restores the default 5 and puts the int the store returns for count
        // under CONTENT_KEY.
        if (match != GET_ALL && match != GET_STRING && match != GET_STRING_SET && match != CONTAINS) {
            if (match == GET_INT || match == GET_LONG || match == GET_FLOAT || match == GET_BOOLEAN) {
                handleCommonType(bundle, match, prefName, selection, selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : null);
            }
        } else {
            handleSpecialType(bundle, match, prefName, selection, selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : null);
        }
        return new BundleCursor(bundle);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String name, @Nullable String[] args) {
        boolean success;
        // Any path other than put returns 0, as do an empty name and null or empty values.
        if (this.uriMatcher.match(uri) != PUT) {
            return 0;
        }
        if (TextUtils.isEmpty(name) || contentValues == null || contentValues.size() == 0) {
            return 0;
        }
        // ContentValuesParser turns the values into one PreferenceItem; an empty result means they
        // could not be read, and nothing is written.
        Optional parse = ContentValuesParser.getInstance().parse(contentValues);
        if (!parse.isPresent()) {
            return 0;
        }
        // Returns 1 when the store reports the write succeeded, otherwise 0.
        if (!PreferenceStore.getInstance().put(getContext(), name, 0, (PreferenceItem) parse.get())) {
            success = false;
        } else {
            success = true;
        }
        if (success) {
            return 1;
        }
        return 0;
    }

    /**
     * Logs an error for an empty authority and returns the value as it is, so onCreate continues
     * in both cases.
     */
    private String requireNonEmpty(String authority) {
        if (TextUtils.isEmpty(authority)) {
            LogUtil.e(TAG, "Authority can't be empty");
        }
        return authority;
    }

    /**
     * Supplies the authority onCreate registers every path under; client uris must carry this
     * authority for any path to match.
     */
    public abstract String getAuthority();

    /**
     * Restores the typed default from defValue, reads the key with it and stores the answer under
     * CONTENT_KEY. If the default is null or does not parse, nothing is put in the bundle although
     * the method still returns true, so the cursor then holds no value; query ignores the return
     * value.
     */
    private boolean handleCommonType(Bundle bundle, int matchCode, String name, String key, String defValue) {
        Optional optional;
        PreferenceStore instance = PreferenceStore.getInstance();
        Context context = getContext();
        if (matchCode == GET_INT) {
            optional = restoreDefValue(GET_INT, defValue);
            if (optional.isPresent()) {
                Object defaultValue = optional.get();
                // The instanceof check guards the cast, since restoreDefValue returns a plain
                // Object.
                if (defaultValue instanceof Integer) {
                    bundle.putInt(CONTENT_KEY, instance.get(context, name, 0, key, ((Integer) defaultValue).intValue()));
                }
            }
        } else if (matchCode == GET_BOOLEAN) {
            optional = restoreDefValue(GET_BOOLEAN, defValue);
            if (optional.isPresent()) {
                Object defaultValue = optional.get();
                if (defaultValue instanceof Boolean) {
                    bundle.putBoolean(CONTENT_KEY, instance.get(context, name, 0, key, ((Boolean) defaultValue).booleanValue()));
                }
            }
        } else if (matchCode == GET_FLOAT) {
            optional = restoreDefValue(GET_FLOAT, defValue);
            if (optional.isPresent()) {
                Object defaultValue = optional.get();
                if (defaultValue instanceof Float) {
                    bundle.putFloat(CONTENT_KEY, instance.get(context, name, 0, key, ((Float) defaultValue).floatValue()));
                }
            }
        } else if (matchCode == GET_LONG) {
            Optional restoredDefault = restoreDefValue(GET_LONG, defValue);
            if (restoredDefault.isPresent()) {
                Object defaultValue = restoredDefault.get();
                if (defaultValue instanceof Long) {
                    bundle.putLong(CONTENT_KEY, instance.get(context, name, 0, key, ((Long) defaultValue).longValue()));
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Serves the types that need no parsed default: getAll ignores key and default, getString
     * passes the default text as it is, null included, getStringSet always reads with a null
     * default, and contains ignores the default.
     */
    private boolean handleSpecialType(Bundle bundle, int matchCode, String name, String key, String defValue) {
        PreferenceStore instance = PreferenceStore.getInstance();
        Context context = getContext();
        if (matchCode == GET_ALL) {
            // The map from the store is converted by OrientationUtil.toSerializable and cast so it
            // can go into the Bundle as one Serializable value.
            bundle.putSerializable(CONTENT_KEY, (Serializable) OrientationUtil.toSerializable(instance.getAll(context, name, 0)));
        } else if (matchCode == GET_STRING) {
            bundle.putString(CONTENT_KEY, instance.get(context, name, 0, key, defValue));
        } else if (matchCode == GET_STRING_SET) {
            // The default text from the caller is not used here; the store is asked with a null
            // set.
            bundle.putSerializable(CONTENT_KEY, (Serializable) OrientationUtil.toSerializable(instance.get(context, name, 0, key, (Set) null)));
        } else if (matchCode == CONTAINS) {
            bundle.putBoolean(CONTENT_KEY, instance.contains(context, name, 0, key));
        } else {
            return false;
        }
        return true;
    }
}
