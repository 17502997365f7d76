package com.huawei.intelligent.component.contentservice;

/**
 * The news channel's preload parameters (such as "feedsLoadWebProcessSwitch", which news pages
 * load ahead): the channel's cloud parameters, "0" (none) when unset.
 */
public final class PreloadParser {
    private PreloadParser() {
    }

    public static String getConfig(String key) {
        String value = ChannelConfig.getString(key);
        return value == null ? "0" : value;
    }
}
