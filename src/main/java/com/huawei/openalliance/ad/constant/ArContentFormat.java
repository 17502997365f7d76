/*
 * Maps the two supported AR model suffixes, ".glb" and ".gltf", to enum constants, and checks a
 * URL against them.
 */
package com.huawei.openalliance.ad.constant;

import android.text.TextUtils;

import java.util.Locale;

public enum ArContentFormat {
    AR_GLB(".glb"),
    AR_GLTF(".gltf");

    private String format;

    ArContentFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return this.format;
    }

    /**
     * An empty or null URL is not supported.
     */
    public static boolean isArFormatSupported(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String suffixLowerStr = url.toLowerCase(Locale.getDefault());
        // Only the end of the string is tested, so "model.glb?v=1" returns false while
        // "MODEL.GLTF" returns true.
        return suffixLowerStr.endsWith(AR_GLB.getFormat()) || suffixLowerStr.endsWith(AR_GLTF.getFormat());

    }
}
