/*
 * Stand-in for the Honor network kit's retry interceptor (the class lost its package; its caller,
 * unnamed/ApiClientFactory, names it in `unnamed`): sends a request again after a response code or
 * an I/O failure that has a backoff policy, up to the RetryConfig's count, waiting the first
 * interval and then more (INC: one interval more each time, EXP: twice as long), at most the
 * maximum interval. IGNORE, and codes or failures with no policy, end at once.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class RetryInterceptor extends HttpInterceptor {
    public enum BackoffPolicy {
        EXP, INC, IGNORE
    }

    private final RetryConfig config;
    private final Map<Integer, BackoffPolicy> codePolicies = new HashMap<>();
    private final Map<Class<? extends IOException>, BackoffPolicy> exceptionPolicies = new HashMap<>();

    public RetryInterceptor(Context context, RetryConfig config) {
        this.config = config;
    }

    public void addCodePolicy(int code, BackoffPolicy policy) {
        codePolicies.put(code, policy);
    }

    public void setCodePolicies(Map<Integer, BackoffPolicy> policies) {
        codePolicies.putAll(policies);
    }

    public void setExceptionPolicies(Map<Class<? extends IOException>, BackoffPolicy> policies) {
        exceptionPolicies.putAll(policies);
    }

    private BackoffPolicy policyFor(IOException failure) {
        for (Map.Entry<Class<? extends IOException>, BackoffPolicy> entry : exceptionPolicies.entrySet()) {
            if (entry.getKey().isInstance(failure)) {
                return entry.getValue();
            }
        }
        return BackoffPolicy.IGNORE;
    }

    private long delay(BackoffPolicy policy, int retry) {
        long first = config.getFirstInterval();
        long delay = policy == BackoffPolicy.EXP ? first << Math.min(retry, 30) : first * (retry + 1);
        long max = config.getMaxInterval();
        return max > 0 ? Math.min(delay, max) : delay;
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
            BackoffPolicy policy = failure != null ? policyFor(failure) : codePolicies.get(response.code());
            if (policy == null || policy == BackoffPolicy.IGNORE || retry >= config.getMaxRetryCount()) {
                if (failure != null) {
                    throw failure;
                }
                return response;
            }
            if (response != null) {
                response.close();
            }
            try {
                Thread.sleep(delay(policy, retry));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("retry interrupted", e);
            }
        }
    }
}
