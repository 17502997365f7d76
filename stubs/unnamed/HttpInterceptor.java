/*
 * Stand-in for the Honor network kit's interceptor base (the class lost its package; its callers name it
 * in `unnamed`): a configuration that a network client takes as one of its OkHttp interceptors
 * (DnsConfig, RetryConfig).
 */
package unnamed;

import okhttp3.Interceptor;

public abstract class HttpInterceptor implements Interceptor {
}
