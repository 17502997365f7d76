/*
 * Stand-in for the Volcengine video SDK's environment entry (the class lost its package; its callers
 * import it from `unnamed`), not rebuilt: it keeps the settings it is initialised with and whether its
 * event log is on; the SDK's own log upload and licence are not here (the licence stays refused).
 */
package unnamed;

public final class AppLogHolder {
    private static volatile AppLogConfig config;
    private static volatile boolean enabled = true;

    private AppLogHolder() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void init(AppLogConfig appLogConfig) {
        config = appLogConfig;
    }

    public static AppLogConfig getConfig() {
        return config;
    }
}
