/*
 * OkHttp interceptor that rewrites each request's headers from a HeaderPolicy before the request
 * proceeds. interceptRequest calls buildHeaders, which takes the policy's headers for the request
 * URL and lets an optional RequestHeaderHandler replace them. In MERGE mode buildHeaders then
 * folds in the request's own headers. The result replaces the request's whole header set, or the
 * original headers stay when it is null; intercept itself only forwards the request.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DefaultHeaderStrategy extends BaseInterceptor {
    public final String versionKey;
    public int lastIndex;
    public HeaderPolicy policy;
    public RequestHeaderHandler customStrategy;

    public DefaultHeaderStrategy() {
        this(null);
    }

    /**
     * A null policy falls back to a default HeaderPolicy, so policy is non-null after
     * construction.
     */
    public DefaultHeaderStrategy(HeaderPolicy policy) {
        versionKey = "header_strategy_version";
        lastIndex = -1;
        this.policy = (policy != null) ? policy : new HeaderPolicy();
        scheduleVersionUpdate();
    }

    @NonNull
    @Override
    public Request interceptRequest(@NonNull Request originalRequest) throws IOException {
        Request.Builder builder = originalRequest.newBuilder();
        Headers newHeaders = buildHeaders(originalRequest);
        // Null means no rewrite and the builder keeps the original headers; otherwise headers(...)
        // drops every original header that is absent from newHeaders.
        if (newHeaders != null) {
            builder.headers(newHeaders);
        }
        Request modifiedRequest = builder.build();
        DnsLogger.debug("DefaultHeaderStrategy", "Original Headers: " + HeaderFormatter.format(originalRequest.headers()));
        DnsLogger.debug("DefaultHeaderStrategy", "Modified Headers: " + HeaderFormatter.format(modifiedRequest.headers()));
        return modifiedRequest;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain, @NonNull Request request) throws IOException {
        // Forwards the request unchanged; all header rewriting happens in interceptRequest.
        return chain.proceed(request);
    }

    public final Headers buildHeaders(Request request) {
        String url = request.url().toString();
        HashMap<String, String> headers = policy.getHeaders(url);
        HeaderPolicy.Mode mode = policy.getMode();
        // The handler runs before merging, so in MERGE mode the request's own headers still take
        // precedence over whatever it returns.
        if (customStrategy != null) {
            headers = customStrategy.handle(request, headers);
        }
        if (mode == HeaderPolicy.Mode.MERGE) {
            headers = mergeHeaders(request, headers);
        }
        // A null map here is what makes interceptRequest keep the original headers.
        return headers != null ? Headers.of(headers) : null;
    }

    /**
     * Original headers win on any key conflict, and only the first value of a repeated header
     * survives. Example: a request with Accept: a and a policy map {Accept: b, X-Id: c} gives
     * {Accept: a, X-Id: c}.
     */
    public final HashMap<String, String> mergeHeaders(Request request, HashMap<String, String> customHeaders) {
        HashMap<String, String> merged = new HashMap<>();
        Map<String, List<String>> originalHeaders = request.headers().toMultimap();
        for (Map.Entry<String, List<String>> entry : originalHeaders.entrySet()) {
            merged.put(entry.getKey(), entry.getValue().get(0));
        }
        // With null custom headers the result holds just the request's own headers, one value
        // each.
        if (customHeaders != null) {
            for (Map.Entry<String, String> entry : customHeaders.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!merged.containsKey(key)) {
                    merged.put(key, value);
                }
            }
        }
        return merged;
    }

    /**
     * Runs buildVersionHeaders on a ThreadPool worker; the constructor calls this only after
     * versionKey is set.
     */
    public final void scheduleVersionUpdate() {
        ThreadPool.getInstance().submit(() -> buildVersionHeaders());
    }

    private Map buildVersionHeaders() {
        Map<String, String> versionHeaders = new HashMap<>();
        versionHeaders.put(versionKey, "1.5.4");
        return versionHeaders;
    }

    public void setCustomStrategy(RequestHeaderHandler strategy) {
        customStrategy = strategy;
    }

    @Override
    public String getName() {
        return "header";
    }
}
