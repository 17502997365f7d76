package com.hihonor.capability;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the capability services by name; each service is created on first use.
 */
public final class CapabilityServiceRegistry {
    private static final CapabilityServiceRegistry INSTANCE = new CapabilityServiceRegistry();

    private final Map<String, Class<? extends CapabilityService>> serviceClasses = new ConcurrentHashMap<>();

    private final Map<String, CapabilityService> services = new ConcurrentHashMap<>();

    private CapabilityServiceRegistry() {
    }

    public static CapabilityServiceRegistry getInstance() {
        return INSTANCE;
    }

    public void registerService(String name, Class<? extends CapabilityService> serviceClass) {
        serviceClasses.put(name, serviceClass);
    }

    /**
     * @param name the service name
     * @return the service, or null for an unknown name or one that can't be created
     */
    public CapabilityService getService(String name) {
        if (name == null) {
            return null;
        }
        Class<? extends CapabilityService> serviceClass = serviceClasses.get(name);
        if (serviceClass == null) {
            return null;
        }
        return services.computeIfAbsent(name, key -> {
            try {
                return serviceClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
        });
    }
}
