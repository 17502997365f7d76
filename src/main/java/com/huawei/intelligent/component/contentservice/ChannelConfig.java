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
     * A switch parameter: on only when it reads "true" (any case).
     */
    public static boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    /**
     * A whole-number parameter, or the default when it is unset or no number.
     */
    public static int getInt(String key, int defaultValue) {
        String value = getString(key);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A decimal parameter, or the default when it is unset or no number.
     */
    public static float getFloat(String key, float defaultValue) {
        String value = getString(key);
        try {
            return value == null ? defaultValue : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Drops the parameters kept from the cloud; none are kept here, so every one still reads as
     * unset.
     */
    public static void reset() {
    }
}
