/*
 * Stand-in for the Volcengine video SDK's log switch (the class lost its package; its callers import
 * it from `unnamed`), not rebuilt: it keeps the level and whether the SDK's log is on, as the engine's
 * other log switches in stubs/ do.
 */
package unnamed;

public final class LogConfigurator {
    private static volatile int logLevel;
    private static volatile boolean on;

    private LogConfigurator() {
    }

    public static void turnOn(int level, int enable) {
        logLevel = level;
        on = enable != 0;
    }

    public static boolean isOn() {
        return on;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
