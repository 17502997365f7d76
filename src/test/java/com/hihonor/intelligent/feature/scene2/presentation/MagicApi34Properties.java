package com.hihonor.intelligent.feature.scene2.presentation;

import android.os.SystemProperties;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemProperties;

/** A phone whose system reports magic API level 34: above the low versions, below the multi-scene ones. */
@Implements(value = SystemProperties.class, isInAndroidSdk = false)
public class MagicApi34Properties extends ShadowSystemProperties {
    @Implementation
    protected static String native_get(String key, String def) {
        return "ro.build.magic_api_level".equals(key) ? "34" : ShadowSystemProperties.native_get(key, def);
    }
}
