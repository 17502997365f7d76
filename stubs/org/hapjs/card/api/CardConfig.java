/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): settings handed to the engine, by key.
 */
package org.hapjs.card.api;

import java.util.HashMap;
import java.util.Map;

public class CardConfig {
    private final Map<String, Object> mConfigs = new HashMap<>();

    public void set(String key, Object value) {
        mConfigs.put(key, value);
    }
}
