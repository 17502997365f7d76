/*
 * Request and response hooks for OkHttp that advertise Brotli and gzip support and decompress
 * matching responses. interceptRequest rewrites Accept-Encoding. interceptResponse replaces the
 * body with a decoding stream and drops Content-Encoding and Content-Length, since the decoded
 * size differs from the compressed one. The constructor hands a task that builds a version map to
 * the shared ThreadPool instance.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import org.brotli.dec.BrotliInputStream;

public class BrotliStrategy extends BaseInterceptor {
    public final String versionKey = "brotli_strategy_version";

    private Map createVersionMap() {
        Map map = new HashMap();
        map.put(versionKey, "1.1.0");
        return map;
    }

    public BrotliStrategy() {
        initVersions();
    }

    @Override
    @NonNull
    public String getName() {
        return "brotli";
    }

    @Override
    @NonNull
    public Request interceptRequest(@NonNull Request request) throws IOException {
        DnsLogger.log("BrotliStrategy", "interceptRequest: brotli");
        String header = request.header("Accept-Encoding");
        DnsLogger.log("BrotliStrategy", "interceptRequest: Accept-Encoding = " + header);
        if (header == null) {
            return request.newBuilder().header("Accept-Encoding", "br,gzip").build();
        } else if ("br".equals(header)) {
            return super.interceptRequest(request);
        } else {
            if ("gzip".equals(header)) {
                return request.newBuilder().header("Accept-Encoding", header + ",br").build();
            }
            return request.newBuilder().header("Accept-Encoding", header + ",br,gzip").build();
        }
    }

    @Override
    @NonNull
    public Response interceptResponse(@NonNull Response response) throws IOException {
        DnsLogger.log("BrotliStrategy", "interceptResponse: brotli");
        // Responses that carry no body under HTTP rules, such as HEAD replies, are returned
        // untouched.
        if (!HttpHeaders.hasBody(response)) {
            return response;
        }
        ResponseBody body = response.body();
        if (body == null) {
            DnsLogger.log("BrotliStrategy", "interceptResponse: response body is null");
            return response;
        }
        String header = response.header("Content-Encoding");
        if (TextUtils.isEmpty(header)) {
            DnsLogger.log("BrotliStrategy", "interceptResponse: response is not compressed");
            return response;
        }
        BufferedSource source;
        // Only the exact values "br" and "gzip" are decoded; stacked encodings such as "gzip, br"
        // are passed through as they are.
        if ("br".equals(header)) {
            source = decodeBrotli(body.source());
        } else if ("gzip".equals(header)) {
            source = decodeGzip(body.source());
        } else {
            return response;
        }
        DnsLogger.log("BrotliStrategy", "interceptResponse: response is compressed: Content-Encoding = " + header);
        // A content length of -1 marks the new body's size as unknown.
        return response.newBuilder().removeHeader("Content-Encoding").removeHeader("Content-Length").body(ResponseBody.create(body.contentType(), -1L, source)).build();
    }

    public final BufferedSource decodeBrotli(BufferedSource source) throws IOException {
        // Bridges the okio source to the java.io-based Brotli decoder and wraps the decoded stream
        // back into an okio buffer.
        return Okio.buffer(Okio.source(new BufferedInputStream(new BrotliInputStream(source.inputStream()))));
    }

    public final BufferedSource decodeGzip(BufferedSource source) throws IOException {
        return Okio.buffer(new GzipSource(source));
    }

    public final void initVersions() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BrotliStrategy.this.createVersionMap();
            }
        });
    }
}
