package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the scene plugin that serves promote cards is on the device: it runs in the brain
 * service's package, which PromoteService's assembler binds.
 */
public final class PluginUtil {
    private static final String PLUGIN_PACKAGE = "com.hihonor.brain";

    private PluginUtil() {
    }

    public static boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
