/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): a loaded native ad, with its app, images,
 * video and the reasons a user may give for closing it. No ad is loaded here, so nothing implements
 * it; its converter keeps the ads it writes for this process, by their unique id.
 */
package com.huawei.openalliance.ad.inter.data;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface INativeAd extends IAd {
    AppInfo getAppInfo();

    List<ImageInfo> getImageInfos();

    List<String> getAdCloseKeyWords();

    VideoInfo getVideoInfo();

    /** Writes an ad to a string that a database row keeps, and reads it back. */
    final class Converter {
        private static final Map<String, INativeAd> ADS = new ConcurrentHashMap<>();

        private Converter() {
        }

        public static String serialization(INativeAd ad) {
            if (ad == null || ad.getUniqueId() == null) {
                return null;
            }
            ADS.put(ad.getUniqueId(), ad);
            return ad.getUniqueId();
        }

        /** The ad written as {@code data} in this process, or null (an ad of an earlier run is gone). */
        public static INativeAd deserialization(String data) {
            return data == null ? null : ADS.get(data);
        }
    }
}
