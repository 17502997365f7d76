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
}
