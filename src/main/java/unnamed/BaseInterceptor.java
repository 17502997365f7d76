package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The network kit's interceptor base (DefaultHeaderStrategy, BrotliStrategy): the request is
 * rewritten by {@link #interceptRequest}, sent by {@link #intercept(Chain, Request)} and its
 * response rewritten by {@link #interceptResponse}; each step passes its input on unless a
 * subclass overrides it.
 */
public abstract class BaseInterceptor implements Interceptor {
    @NonNull
    public abstract String getName();

    @NonNull
    public Request interceptRequest(@NonNull Request request) throws IOException {
        return request;
    }

    @NonNull
    public Response intercept(@NonNull Chain chain, @NonNull Request request) throws IOException {
        return chain.proceed(request);
    }

    @NonNull
    public Response interceptResponse(@NonNull Response response) throws IOException {
        return response;
    }

    @NonNull
    @Override
    public final Response intercept(@NonNull Chain chain) throws IOException {
        Request request = interceptRequest(chain.request());
        return interceptResponse(intercept(chain, request));
    }
}
