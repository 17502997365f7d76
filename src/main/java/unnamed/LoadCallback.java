package unnamed;

/**
 * A LoadUrlCallback that is told the URL before it loads (onPrepareLoad).
 */
public interface LoadCallback extends LoadUrlCallback {
    void onPrepareLoad(String url);

    @Override
    default void onLoadUrl(String url) {
        onPrepareLoad(url);
    }
}
