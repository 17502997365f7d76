/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): a loaded native ad, with its app and
 * images. No ad is loaded here, so nothing implements it.
 */
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd extends IAd {
    AppInfo getAppInfo();

    List<ImageInfo> getImageInfos();
}
