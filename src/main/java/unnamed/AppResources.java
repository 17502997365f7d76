package unnamed;

import java.util.Map;

/**
 * Small helpers of the player's code (PlayerLogic, WiseMediaPlayer), which stood nowhere.
 */
public final class AppResources {
    private AppResources() {
    }

    /** prefix + text + suffix (PlayerLogic wraps an encoded string in "$"). */
    public static String wrap(String prefix, String text, String suffix) {
        return prefix + text + suffix;
    }

    /**
     * Puts key to value in the map and returns next, so that WiseMediaPlayer's error-code table can
     * be filled by nested calls.
     */
    public static int putEntry(int next, Map<Integer, Integer> map, int key, int value) {
        map.put(key, value);
        return next;
    }
}
