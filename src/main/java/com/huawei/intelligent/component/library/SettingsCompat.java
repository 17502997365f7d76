package com.huawei.intelligent.component.library;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Reads a system setting for a user. The per-user read is hidden from apps, so the value is read
 * as the calling (current) user sees it.
 */
public class SettingsCompat {
    public static int getInt(ContentResolver resolver, String name, int defaultValue, int userId) {
        return Settings.System.getInt(resolver, name, defaultValue);
    }
}
