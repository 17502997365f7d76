package com.huawei.intelligent.component.contentservice;

/**
 * Stand-in for the news channel's cloud parameters (the system parameters that
 * SystemParamsListConstants names, such as feedsVideoAutoPlaySwitch), which the maker's service
 * sends to the content service. That service does not reach this build, so no parameter is set:
 * each reads as null, and the callers take their defaults.
 */
public final class ChannelConfig {
    private ChannelConfig() {
    }

    public static String getString(String key) {
        return null;
    }

    /**
     * Drops the parameters kept from the cloud; none are kept here, so every one still reads as
     * unset.
     */
    public static void reset() {
    }
}
