/*
 * Stand-in for the TingYun APM agent (com.networkbench): its OkHttp interceptor. There is no agent
 * here: it passes each request on unchanged.
 */
package com.networkbench.agent.impl.okhttp3;

import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Response;

public class NBSOkHttp3Interceptor_ implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
