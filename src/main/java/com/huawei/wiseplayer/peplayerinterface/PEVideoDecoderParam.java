package com.huawei.wiseplayer.peplayerinterface;

import java.util.HashMap;
import java.util.Map;

/**
 * The decoder parameter that is set on the player: an operation type (2 is the double view of an
 * avc and a hevc picture) and named values, which the view client fills (views to surfaces and
 * their size) before the player applies them.
 */
public class PEVideoDecoderParam {
    private final int opType;

    private final Map<String, Object> values = new HashMap<>();

    public PEVideoDecoderParam(int opType) {
        this.opType = opType;
    }

    public int getOpType() {
        return opType;
    }

    public Object getObject(String key) {
        return values.get(key);
    }

    public void putObject(String key, Object value) {
        values.put(key, value);
    }

    public void removeObject(String key) {
        values.remove(key);
    }

    /**
     * A name that holds no int gives 0.
     */
    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }
}
