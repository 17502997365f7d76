package unnamed;

/**
 * Told that the short-play channel's list should load its next page ahead (true), or that a load
 * has ended (false).
 */
public interface PreloadListener {
    void onPreload(boolean isTrue);
}
