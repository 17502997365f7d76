package unnamed;

import android.content.IntentFilter;

/**
 * Small builders that the players' compiler outlined: an intent filter for one action, and a log
 * message begun with a text, a value and the next text, for the caller to go on appending to.
 */
public final class IntentFilterFactory {
    private IntentFilterFactory() {
    }

    public static IntentFilter create(String action) {
        return new IntentFilter(action);
    }

    public static StringBuilder builderOf(String start, Object value, String next) {
        return new StringBuilder(start).append(value).append(next);
    }

    public static StringBuilder format(String start, Object value, String next) {
        return builderOf(start, value, next);
    }
}
