/*
 * Stand-in for the Honor network kit's retry configuration (the class lost its package; its callers name
 * it in `unnamed`): as one of a client's interceptors it sends a request again after an I/O failure or a
 * server error (5xx), up to the retry count, waiting the first interval and doubling it up to the
 * maximum between tries.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

import okhttp3.Response;

public class RetryConfig extends HttpInterceptor {
    private long firstInterval;
    private long maxInterval;
    private int maxRetryCount;

    public RetryConfig() {
    }

    public RetryConfig(Context context, Builder builder) {
        firstInterval = builder.minDelay;
        maxInterval = builder.maxDelay;
        maxRetryCount = builder.maxRetries;
    }

    /** In milliseconds. */
    public void setFirstInterval(long firstInterval) {
        this.firstInterval = firstInterval;
    }

    /** In milliseconds. */
    public void setMaxInterval(long maxInterval) {
        this.maxInterval = maxInterval;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public long getFirstInterval() {
        return firstInterval;
    }

    public long getMaxInterval() {
        return maxInterval;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    /** The wait before retry number {@code retry} (0 for the first). */
    private long delayBefore(int retry) {
        long delay = firstInterval << Math.min(retry, 30);
        return maxInterval > 0 ? Math.min(delay, maxInterval) : delay;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        for (int retry = 0; ; retry++) {
            Response response = null;
            IOException failure = null;
            try {
                response = chain.proceed(chain.request());
            } catch (IOException e) {
                failure = e;
            }
            boolean again = retry < maxRetryCount && (failure != null || response.code() >= 500);
            if (!again) {
                if (failure != null) {
                    throw failure;
                }
                return response;
            }
            if (response != null) {
                response.close();
            }
            try {
                Thread.sleep(delayBefore(retry));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("retry interrupted", e);
            }
        }
    }

    public static class Builder {
        private long minDelay;
        private long maxDelay;
        private int maxRetries;

        /** In milliseconds. */
        public Builder setMinDelay(long minDelay) {
            this.minDelay = minDelay;
            return this;
        }

        /** In milliseconds. */
        public Builder setMaxDelay(long maxDelay) {
            this.maxDelay = maxDelay;
            return this;
        }

        public Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }
    }
}
