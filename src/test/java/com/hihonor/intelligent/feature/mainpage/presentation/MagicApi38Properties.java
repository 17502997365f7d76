package com.hihonor.intelligent.feature.mainpage.presentation;

import android.os.SystemProperties;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemProperties;

/** A phone whose system reports magic API level 38, the first that offers the board's mine page. */
@Implements(value = SystemProperties.class, isInAndroidSdk = false)
public class MagicApi38Properties extends ShadowSystemProperties {
    @Implementation
    protected static String native_get(String key, String def) {
        return "ro.build.magic_api_level".equals(key) ? "38" : ShadowSystemProperties.native_get(key, def);
    }
}
