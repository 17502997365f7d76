package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where the file download library puts a task's file when its request names no directory: the
 * app's own "download" folder, set once the library is initialised (DownloadRuntime).
 */
public final class StoragePaths {
    private static volatile String defaultDir;

    private StoragePaths() {
    }

    static void init(Context context) {
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        defaultDir = dir.getAbsolutePath() + File.separator;
    }

    /** Ends with a separator (tasks join it with the file name). */
    public static String getDefaultDir() {
        return defaultDir;
    }
}
