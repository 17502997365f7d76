/*
 * Stand-in for the Volcengine video SDK's cache settings (the class lost its name's package; its
 * callers import it from `unnamed`), not rebuilt: the settings are kept for the engine's
 * initialisation (the cache folder and its size limit in bytes); the engine itself caches nothing.
 */
package unnamed;

import android.content.Context;

public final class VideoCacheConfig {
    private final Context context;
    private final String cacheDirPath;
    private final long maxCacheSize;

    private VideoCacheConfig(Builder builder) {
        this.context = builder.context;
        this.cacheDirPath = builder.cacheDirPath;
        this.maxCacheSize = builder.maxCacheSize;
    }

    public Context getContext() {
        return context;
    }

    public String getCacheDirPath() {
        return cacheDirPath;
    }

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    public static final class Builder {
        private final Context context;
        private String cacheDirPath;
        private long maxCacheSize;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCacheDirPath(String cacheDirPath) {
            this.cacheDirPath = cacheDirPath;
            return this;
        }

        public Builder setCacheDir(String cacheDirPath) {
            return setCacheDirPath(cacheDirPath);
        }

        public Builder setMaxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public VideoCacheConfig build() {
            return new VideoCacheConfig(this);
        }
    }
}
