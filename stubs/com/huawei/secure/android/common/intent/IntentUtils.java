/*
 * Stand-in for IntentUtils of Huawei's secure-component kit (com.huawei.secure): reads an
 * intent's extras without throwing, through SafeIntent; a null intent gives the default.
 */
package com.huawei.secure.android.common.intent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import java.io.Serializable;

public class IntentUtils {
    public static String safeGetStringExtra(Intent intent, String name) {
        return intent == null ? null : new SafeIntent(intent).getStringExtra(name);
    }

    public static int safeGetIntExtra(Intent intent, String name, int defaultValue) {
        return intent == null ? defaultValue : new SafeIntent(intent).getIntExtra(name, defaultValue);
    }

    public static boolean safeGetBooleanExtra(Intent intent, String name, boolean defaultValue) {
        return intent == null ? defaultValue : new SafeIntent(intent).getBooleanExtra(name, defaultValue);
    }

    public static int[] safeGetIntArrayExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getIntArrayExtra(name);
        } catch (RuntimeException e) {
            return new int[0];
        }
    }

    public static Bundle safeGetBundleExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getBundleExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T extends Parcelable> T safeGetParcelableExtra(Intent intent, String name, Class<T> clazz) {
        try {
            Parcelable value = intent == null ? null : intent.getParcelableExtra(name);
            return clazz.isInstance(value) ? clazz.cast(value) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T extends Serializable> T safeGetSerializableExtra(Intent intent, String name, Class<T> clazz) {
        try {
            Serializable value = intent == null ? null : intent.getSerializableExtra(name);
            return clazz.isInstance(value) ? clazz.cast(value) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
