package com.hihonor.capability;

import java.util.HashMap;
import java.util.Map;

/**
 * A named group of functions that the capability kit offers to other apps.
 */
public abstract class CapabilityService {
    private final Map<String, CapabilityFunction> functions = new HashMap<>();

    protected final void registerFunction(String name, CapabilityFunction function) {
        functions.put(name, function);
    }

    public CapabilityFunction getFunction(String name) {
        return functions.get(name);
    }
}
