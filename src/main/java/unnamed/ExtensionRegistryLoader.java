/*
 * Looks up the protobuf ExtensionRegistry class by reflection once, when the class loads.
 * getEmptyRegistry calls that class's static getEmptyRegistry. It falls back to RegistryLite.EMPTY
 * when the class is absent, the call fails or the result is null.
 */
package unnamed;

public final class ExtensionRegistryLoader {

    /**
     * Null when the class is not on the classpath; never retried.
     */
    public static final Class<?> registryClass = loadRegistryClass();

    public static RegistryLite getEmptyRegistry() {
        if (registryClass != null) {
            RegistryLite registry = invokeRegistryMethod("getEmptyRegistry");
            if (registry != null) {
                return registry;
            }
        }
        return RegistryLite.EMPTY;
    }

    public static final RegistryLite invokeRegistryMethod(String methodName) {
        if (registryClass == null) {
            return null;
        }
        try {
            // invoke(null) because the method is static. A missing method, access failure, thrown
            // exception or wrong result type all end in the catch and give null.
            return (RegistryLite) registryClass.getDeclaredMethod(methodName).invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static Class<?> loadRegistryClass() {
        try {
            return Class.forName("com.google.crypto.tink.shaded.protobuf.ExtensionRegistry");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
