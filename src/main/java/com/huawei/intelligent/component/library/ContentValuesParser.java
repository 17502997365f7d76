/*
 * Turns ContentValues into an optional PreferenceItem built from one of its entries.
 */
package com.huawei.intelligent.component.library;

import android.content.ContentValues;

import java.util.Map;
import java.util.Optional;

/**
 * Reads the preference that a provider client put into ContentValues (one key and its value).
 */
public final class ContentValuesParser {
    private static final ContentValuesParser INSTANCE = new ContentValuesParser();

    private ContentValuesParser() {
    }

    public static ContentValuesParser getInstance() {
        return INSTANCE;
    }

    public Optional<PreferenceItem> parse(ContentValues contentValues) {
        if (contentValues == null) {
            return Optional.empty();
        }
        // Returns on the first entry the set iterates, so any further keys are ignored. Null or
        // empty values give Optional.empty().
        for (Map.Entry<String, Object> entry : contentValues.valueSet()) {
            return Optional.of(new PreferenceItem(entry.getKey(), entry.getValue()));
        }
        return Optional.empty();
    }
}
