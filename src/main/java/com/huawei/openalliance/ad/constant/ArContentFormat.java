package com.huawei.openalliance.ad.constant;

import java.util.Locale;

import unnamed.on4;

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
     * Returns false before lowercasing whenever on4.j accepts the URL, so the suffix test never
     * runs for those inputs.
     */
    public static boolean isArFormatSupported(String url) {
        if (on4.j(url)) {
            return false;
        }
        // Lowercasing makes ".GLB" match too, but the test is on the string's very end, so nothing
        // may follow the extension.
        String suffixLowerStr = url.toLowerCase(Locale.getDefault());
        return suffixLowerStr.endsWith(AR_GLB.getFormat()) || suffixLowerStr.endsWith(AR_GLTF.getFormat());

    }
}
