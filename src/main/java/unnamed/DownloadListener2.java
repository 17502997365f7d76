package unnamed;

/**
 * The file download library's listener of one task's events (DownloadTask fires them,
 * DownloadManager hands them on to the listeners whose key is the task's key; a null key hears
 * every task).
 */
public interface DownloadListener2 {
    void onStart(DownloadInfo2 task);

    void onPause(DownloadInfo2 task);

    void onProgress(DownloadInfo2 task);

    void onError(DownloadInfo2 task, Throwable throwable);

    void onSuccess(DownloadInfo2 task);

    /** The key of the task this listener follows, null for all. */
    String getKey();
}
