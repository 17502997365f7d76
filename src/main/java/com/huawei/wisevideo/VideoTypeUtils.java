package com.huawei.wisevideo;

import android.net.Uri;

import java.util.Locale;

/**
 * The kind of stream a URI names, for WiseMediaPlayer's protocol mode: 1 HLS (.m3u8), 2 DASH
 * (.mpd), 3 any other http(s) stream (a progressive file), 0 a local or unknown source.
 */
public final class VideoTypeUtils {
    private VideoTypeUtils() {
    }

    public static int getVideoType(Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return 0;
        }
        String scheme = uri.getScheme().toLowerCase(Locale.ROOT);
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return 0;
        }
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.ROOT);
        if (path.endsWith(".m3u8")) {
            return 1;
        }
        if (path.endsWith(".mpd")) {
            return 2;
        }
        return 3;
    }
}
