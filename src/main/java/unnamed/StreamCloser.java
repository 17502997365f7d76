/*
 * Closes a nullable DataSourceFactory, doing nothing for null and ignoring an IOException; other
 * exceptions still propagate.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;

public final class StreamCloser {
    public static void closeQuietly(@Nullable DataSourceFactory closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
