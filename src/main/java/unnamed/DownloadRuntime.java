package unnamed;

import android.content.Context;

/** The file download library's start: it keeps the app context and sets the default directory. */
public final class DownloadRuntime {
    private static final DownloadRuntime INSTANCE = new DownloadRuntime();

    private Context context;

    public static DownloadRuntime getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        StoragePaths.init(this.context);
    }

    public Context getContext() {
        return context;
    }
}
