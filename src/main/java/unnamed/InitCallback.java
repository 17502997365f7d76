package unnamed;

/** Told on the main thread once DownloadManager has read its stored tasks back. */
public interface InitCallback {
    void onInitFinished();
}
