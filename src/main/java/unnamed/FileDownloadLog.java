package unnamed;

import android.content.Context;

/**
 * The file download module's log (NetworkChangedReceiver): a line through the container's logger.
 */
public final class FileDownloadLog {
    private FileDownloadLog() {
    }

    public static void log(Context context, String tag, String msg) {
        ResourceLogger.info(tag, msg);
    }

    public static void debug(String tag, String msg) {
        ResourceLogger.debug(tag, msg);
    }

    public static void warn(String tag, String msg) {
        ResourceLogger.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        ResourceLogger.error(tag, msg);
    }
}
