/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): one image of an ad.
 */
package com.huawei.openalliance.ad.inter.data;

public class ImageInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
