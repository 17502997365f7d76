package com.huawei.intelligent.component.library;

/**
 * One preference to write: its key and its value (Boolean, Integer, Long, Float or String).
 */
public final class PreferenceItem {
    private final String key;

    private final Object value;

    public PreferenceItem(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
