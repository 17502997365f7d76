/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): a loaded ad. No ad is loaded here, so
 * nothing implements it.
 */
package com.huawei.openalliance.ad.inter.data;

public interface IAd {
    String getUniqueId();

    String getTitle();

    String getLabel();

    String getTaskId();

    boolean isValid();

    boolean isValid(android.content.Context context);

    boolean isExpired();
}
