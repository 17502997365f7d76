/*
 * Builds the app's log directory path, the external cache dir plus "logs" and a trailing
 * separator. Returns an empty string when there is no context, no external cache dir, or canonical
 * path resolution fails.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class LogFileUtils {
    public static final String TAG = "gta";

    public static String getAppLogPath() {
        Context context = AppContextProvider.getContext();
        if (context == null) {
            return "";
        }
        String appLogPath = "";
        try {
            if (AppContextProvider.getContext().getExternalCacheDir() != null) {
                // e.g. a cache dir <cache> yields "<cache>/logs/" where '/' is the separator.
                appLogPath = AppContextProvider.getContext().getExternalCacheDir().getCanonicalPath()
                        + File.separator + "logs" + File.separator;
            }
        } catch (IOException e) {
            BleLog.error(TAG, "get appLogPath failed");
        }
        return appLogPath;
    }
}
