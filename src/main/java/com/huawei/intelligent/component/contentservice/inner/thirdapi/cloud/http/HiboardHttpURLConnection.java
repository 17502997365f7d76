/*
 * Builds and dispatches HTTP or HTTPS requests for one URL and reports results through a handler
 * instead of a return value. The constructor strips any uid= segment out of the URL into mUid.
 * get, post and reportPost record the method and content type, wrap this object, the body and the
 * handler in a RequestRunnable, submit it to ThreadPoolManager and return a HiboardRequestHandle
 * for cancelling. initHttpUrlConnection opens a new connection to mUrlStr and applies the stored
 * method, content type, timeouts and uid through setRequestProperty, so those fields must be set
 * before it runs.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.library.CustomSslSocketFactory;
import com.huawei.intelligent.component.library.RequestRunnable;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import unnamed.LogFormatter;

@Keep
@NBSInstrumented
public class HiboardHttpURLConnection {
    public static final int DEFAULT_TIMEOUT = 10000;
    public static final String GET = "GET";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    public static final int MIN_TIMEOUT = 1000;
    public static final String POST = "POST";
    public static final String TAG = "HiboardHttpURLConnection";
    public static final String UID = "uid=";
    /**
     * Passed to onFailure by post and reportPost when mUrlStr is null or empty.
     */
    public static final int URL_EMPTY_ERROR_CODE = 10088;
    /**
     * Overwritten by each get, post or reportPost call, then read by setRequestProperty; an empty
     * value sends no Content-Type header.
     */
    public String mContentType;
    /**
     * In milliseconds; setConnectTimeout replaces any value below MIN_TIMEOUT with this default.
     */
    public int mConnectTimeout = DEFAULT_TIMEOUT;
    public HttpURLConnection mHttpURLConnection;
    public String mMethod;
    public int mReadTimeout = DEFAULT_TIMEOUT;
    /**
     * Sent as a "uid" request header instead of staying in the query string.
     */
    public String mUid;
    public String mUrlStr;

    public HiboardHttpURLConnection(String url) {
        // A null or empty URL is stored unchanged, so post and reportPost later fail with
        // URL_EMPTY_ERROR_CODE.
        if (TextUtils.isEmpty(url)) {
            this.mUrlStr = url;
            return;
        }
        // Strip the "uid=" parameter from the URL and keep its value for the request header
        StringBuffer stringBuffer = new StringBuffer();
        for (String segment : url.trim().split("&")) {
            if (segment.startsWith(UID)) {
                String[] split = segment.split(UID);
                // A bare "uid=" segment yields no value and leaves mUid unset, but the segment is
                // still dropped.
                if (split.length > 1) {
                    this.mUid = split[1];
                }
            } else {
                // Adds "&" only between kept segments, so removing a uid segment leaves no doubled
                // separator.
                if (!TextUtils.isEmpty(stringBuffer.toString())) {
                    stringBuffer.append("&");
                }
                stringBuffer.append(segment);
            }
        }
        this.mUrlStr = stringBuffer.toString();
    }

    /**
     * Differs from sendRequest only in submitting through submitReportRunnable instead of
     * submitHttpRunnable.
     */
    private HiboardRequestHandle sendReportRequest(String body, ResponseHandlerInterface responseHandlerInterface) {
        if (responseHandlerInterface != null) {
            RequestRunnable requestRunnable = new RequestRunnable(this, body, responseHandlerInterface);
            ThreadPoolManager.getInstance().submitReportRunnable(requestRunnable);
            return new HiboardRequestHandle(requestRunnable);
        }
        // A null handler throws here, after the caller has already set mMethod and mContentType.
        throw new IllegalArgumentException("ResponseHandler must not be null");
    }

    private HiboardRequestHandle sendRequest(String body, ResponseHandlerInterface responseHandlerInterface) {
        if (responseHandlerInterface != null) {
            RequestRunnable requestRunnable = new RequestRunnable(this, body, responseHandlerInterface);
            ThreadPoolManager.getInstance().submitHttpRunnable(requestRunnable);
            return new HiboardRequestHandle(requestRunnable);
        }
        throw new IllegalArgumentException("ResponseHandler must not be null");
    }

    private void setRequestProperty(HttpURLConnection httpURLConnection) {
        if (httpURLConnection == null) {
            LogUtil.w(TAG, "setRequestProperty httpURLConnection is null");
            return;
        }
        String uid = this.mUid;
        // The literal string "null", in any case, is also treated as having no uid.
        if (!TextUtils.isEmpty(uid) && !"null".equalsIgnoreCase(uid)) {
            httpURLConnection.setRequestProperty("uid", this.mUid);
        }
        httpURLConnection.setConnectTimeout(this.mConnectTimeout);
        httpURLConnection.setReadTimeout(this.mReadTimeout);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setUseCaches(false);
        String contentType = this.mContentType;
        if (!TextUtils.isEmpty(contentType)) {
            httpURLConnection.setRequestProperty(HEADER_CONTENT_TYPE, contentType);
        }
        // Each connection gets a new random requestId, so a connection that is opened again
        // carries a different id.
        httpURLConnection.addRequestProperty("requestId", UUID.randomUUID().toString());
        try {
            httpURLConnection.setRequestMethod(this.mMethod);
            // Only POST enables request output; GET, and any other method, sends no body.
            if (POST.equals(this.mMethod)) {
                httpURLConnection.setDoOutput(true);
            } else {
                httpURLConnection.setDoOutput(false);
            }
        } catch (ProtocolException unused) {
            LogUtil.e(TAG, "setRequestProperty ProtocolException");
            // Clearing the field makes initHttpUrlConnection return null, even though the
            // connection object was already opened.
            this.mHttpURLConnection = null;
        }
    }

    public HiboardRequestHandle get(ResponseHandlerInterface responseHandlerInterface) {
        // Sends a GET with no body and no content type.
        return get(null, null, responseHandlerInterface);
    }

    public HttpURLConnection initHttpUrlConnection() {
        // Reset first so that a failure returns null rather than the previous request's
        // connection.
        this.mHttpURLConnection = null;
        try {
            // A null or malformed mUrlStr throws MalformedURLException, which is an IOException,
            // so the catch below handles it and null is returned.
            URLConnection openConnection = NBSInstrumentation.openConnection(new URL(this.mUrlStr).openConnection());
            // HTTPS is tested first because "https" also starts with "http"; only the HTTPS branch
            // installs CustomSslSocketFactory.
            if (this.mUrlStr.startsWith(HTTPS) && (openConnection instanceof HttpsURLConnection)) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) openConnection;
                httpsURLConnection.setSSLSocketFactory(new CustomSslSocketFactory());
                this.mHttpURLConnection = httpsURLConnection;
            } else if (this.mUrlStr.startsWith(HTTP) && (openConnection instanceof HttpURLConnection)) {
                this.mHttpURLConnection = (HttpURLConnection) openConnection;
            } else {
                // Any other scheme leaves the field null, so setRequestProperty only logs a
                // warning.
                LogUtil.w(TAG, "HTTP_INTER HiboardHttpURLConnection unknow protcol");
            }
            setRequestProperty(this.mHttpURLConnection);
        } catch (IOException unused) {
            LogUtil.e(TAG, "HTTP_INTER HiboardHttpURLConnection IOException");
        }
        return this.mHttpURLConnection;
    }

    public HiboardRequestHandle post(String body, String contentType, ResponseHandlerInterface responseHandlerInterface) {
        if (TextUtils.isEmpty(this.mUrlStr)) {
            LogUtil.e(TAG, "HTTP_INTER post: http request url is null");
            // Only handlers that extend AbsResponsehandler receive the failure callback; for other
            // handlers the caller sees only the null return value.
            if (responseHandlerInterface instanceof AbsResponsehandler) {
                ((AbsResponsehandler) responseHandlerInterface).onFailure(URL_EMPTY_ERROR_CODE, "");
            }
            return null;
        }
        this.mMethod = POST;
        this.mContentType = contentType;
        return sendRequest(body, responseHandlerInterface);
    }

    public HiboardRequestHandle reportPost(String body, String contentType, ResponseHandlerInterface responseHandlerInterface) {
        if (TextUtils.isEmpty(this.mUrlStr)) {
            LogUtil.e(TAG, "HTTP_INTER post: http request url is null");
            if (responseHandlerInterface instanceof AbsResponsehandler) {
                ((AbsResponsehandler) responseHandlerInterface).onFailure(URL_EMPTY_ERROR_CODE, "");
            }
            return null;
        }
        this.mMethod = POST;
        this.mContentType = contentType;
        return sendReportRequest(body, responseHandlerInterface);
    }

    public void setConnectTimeout(int timeoutMillis) {
        LogFormatter.record("HTTP_INTER setConnectTimeout", timeoutMillis, TAG);
        // For example, 500 becomes 10000, while 1000 stays 1000.
        if (timeoutMillis < MIN_TIMEOUT) {
            timeoutMillis = DEFAULT_TIMEOUT;
        }
        this.mConnectTimeout = timeoutMillis;
    }

    public void setReadTimeout(int timeoutMillis) {
        LogFormatter.record("HTTP_INTER setReadTimeout", timeoutMillis, TAG);
        if (timeoutMillis < MIN_TIMEOUT) {
            timeoutMillis = DEFAULT_TIMEOUT;
        }
        this.mReadTimeout = timeoutMillis;
    }

    /**
     * Runs both values through the same MIN_TIMEOUT check.
     */
    public void setTimeout(int timeoutMillis) {
        setConnectTimeout(timeoutMillis);
        setReadTimeout(timeoutMillis);
    }

    /**
     * Unlike post, there is no empty-URL check here, so an empty URL is still submitted.
     */
    public HiboardRequestHandle get(String body, String contentType, ResponseHandlerInterface responseHandlerInterface) {
        this.mMethod = GET;
        this.mContentType = contentType;
        return sendRequest(body, responseHandlerInterface);
    }
}
