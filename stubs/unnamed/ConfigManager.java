/*
 * Stand-in for the Volcengine video SDK's remote settings manager (the class lost its package; its
 * callers import it from `unnamed`), not rebuilt: it only keeps whether remote settings are on; no
 * settings are fetched.
 */
package unnamed;

public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile boolean enabled = true;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
