/*
 * Stand-in for the Honor network kit's GRS interceptor (the class lost its package; its caller,
 * unnamed/ApiClientFactory, names it in `unnamed`): sends each request to the host that the
 * service's GRS route gives (the GRS SDK stand-in finds none here, so requests keep their URL),
 * after the caller's hook has seen the request's builder.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import com.hihonor.framework.network.grs.GrsClient;

public class GrsInterceptor extends HttpInterceptor {
    private final GrsClient client;
    private final GrsConfigBuilder.Config config;
    private Function1<Request.Builder, Unit> requestBuilderHook;

    public GrsInterceptor(Context context, GrsConfigBuilder.Config config) {
        this.config = config;
        this.client = new GrsClient(context, config.baseInfo);
    }

    public void setRequestBuilderHook(Function1<Request.Builder, Unit> hook) {
        this.requestBuilderHook = hook;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String routed = config.lookUp(client);
        HttpUrl base = routed == null || routed.isEmpty() ? null : HttpUrl.parse(routed);
        if (base != null) {
            builder.url(request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build());
        }
        if (requestBuilderHook != null) {
            requestBuilderHook.invoke(builder);
        }
        return chain.proceed(builder.build());
    }
}
