/*
 * Sends the acceleration service's HTTPS calls (start, stop, status query, app-info or support
 * query, and a token fetch) through one shared instance. Each request method builds a JSON body
 * from a RequestInfo with WLACUtil, resolves the endpoint through GrsManager, opens it with
 * createHttpsConnection (optionally bound to a mobile Network), reads the body only on HTTP 200,
 * parses it into an AccelerationResponse stamped with the elapsed time, and hands it to
 * ReportUtil. I/O failures become response code 10000802 instead of propagating. The token fetch
 * depends on preferences filled by updateShaPreInfo, and it caches the decrypted token URL in
 * telecomUrl.
 */
package com.huawei.hms.framework.wlac.util;

import android.net.Network;
import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.PLSharedPreferences;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.wlac.WLACManager;
import com.huawei.hms.framework.wlac.acce.AccelerationResponse;
import com.huawei.hms.framework.wlac.acce.Controller;
import com.huawei.hms.framework.wlac.util.secure.Secure;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;
import com.huawei.hms.framework.wlac.wrap.RequestInfo;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * httpManager,create and manager https connction
 */
@NBSInstrumented
public class HttpClientManager {
    private static final String TAG = "HttpClientManager";
    /**
     * Eagerly created singleton returned by getInstance; its only state is telecomUrl, so every
     * caller shares that cached URL.
     */
    private static final HttpClientManager INSTANCR = new HttpClientManager();
    /**
     * Empty until getTelecomToken first decrypts the stored URL; once set, later token requests
     * reuse it and never re-read the preferences.
     */
    private String telecomUrl = "";

    /**
     * Reads the whole stream into bytes before converting to a String, and closes the stream in
     * finally even when the read throws.
     */
    private String getResponseBody(HttpURLConnection httpURLConnection) throws IOException {
        InputStream in = httpURLConnection.getInputStream();
        try {
            byte[] respResult = IoUtils.toByteArray(in);
            return StringUtils.byte2Str(respResult);
        } finally {
            IoUtils.closeSecure(in);
        }

    }

    /**
     * Runs only after the app-info query, and is called by updateShaPreInfo before it checks that
     * query's result code.
     */
    private void update(AccelerationResponse accelerationResponse, PLSharedPreferences spf) {
        try {
            // Only a result code of "0" with scene configs that pass BasicUtil.checkNull is
            // stored; any other response leaves the preferences untouched.
            if ("0".equals(accelerationResponse.getResultCode()) && !BasicUtil.checkNull(accelerationResponse.getSceneCfgs())) {
                JSONArray array = new JSONArray(accelerationResponse.getSceneCfgs());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Each matching entry overwrites the same three keys, so with two leading
                    // "default" entries the second one's values are the ones kept.
                    if ("default".equals(object.optString("businessScene"))) {
                        String domain = object.optString("supportDomains");
                        String token = object.optString("getTokenUrl");
                        spf.putString("defaultsupportDomains", domain);
                        // The token URL is stored encrypted; getTelecomToken decrypts it with
                        // Secure.decryptBody before using it.
                        spf.putString("defaulttelecomDomain", Secure.encryptBody(token));
                        spf.putLong("sharePre_update_time", System.currentTimeMillis());
                        Logger.d(TAG, "update sharePreference");
                    } else {
                        // The loop stops at the first entry whose scene is not "default", so
                        // default entries that come after it are never read.
                        break;
                    }
                }
            }
        } catch (JSONException | IOException e) {
            // A parse or encryption failure is only logged; keys written for earlier entries in
            // the same loop stay stored.
            Logger.v(TAG, "error is : " + e.getMessage());
        }
    }

    /**
     * create https connection method
     */
    public HttpURLConnection createHttpsConnection(Map<String, String> headerMap, String body, String method, String httpsUrl, Network network) {
        // Stays null only if URL parsing or opening fails before assignment, which is why every
        // caller checks for null.
        HttpURLConnection dd = null;
        try {
            URL url = new URL(httpsUrl);
            // A given Network opens the socket through that network; otherwise the default route
            // is used via the instrumentation wrapper.
            if (network != null) {
                dd = (HttpURLConnection) network.openConnection(url);
            } else {
                dd = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            }
            // Only HTTPS connections get the secure socket factory and strict hostname verifier; a
            // plain http URL passes through unchanged.
            if (dd instanceof HttpsURLConnection) {
                HttpsURLConnection conn = (HttpsURLConnection) dd;
                // Building this factory is where the certificate, key store and algorithm
                // exceptions caught below can come from.
                SSLSocketFactory sslSocketFactory = SecureSSLSocketFactory.getInstance(ContextHolder.getAppContext());
                conn.setSSLSocketFactory(sslSocketFactory);
                conn.setHostnameVerifier(SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
                dd = conn;
            }
            dd.setRequestMethod(method);
            // Both timeouts are 10000 ms, so a stalled server fails the call after about ten
            // seconds per phase.
            dd.setReadTimeout(10000);
            dd.setConnectTimeout(10000);
            dd.setUseCaches(false);
            // Set before the caller's headers, so a headerMap entry named Content-Type replaces
            // this value.
            dd.setRequestProperty("Content-Type", "application/json");
            if (headerMap != null && !headerMap.isEmpty()) {
                for (Map.Entry<String, String> item : headerMap.entrySet()) {
                    dd.setRequestProperty(item.getKey(), item.getValue());
                }
            }

            // Writing the body opens the connection and sends the request here; the callers' later
            // connect() calls then have no further effect.
            if (body != null) {
                dd.setDoOutput(true);
                try (OutputStream os = dd.getOutputStream()) {
                    byte[] input = body.getBytes("UTF-8");
                    os.write(input, 0, input.length);
                    os.flush();
                }
            }
        } catch (MalformedURLException e) {
            Logger.v(TAG, "MalformedURLException");
        } catch (IOException e) {
            Logger.v(TAG, "IOException");
        } catch (CertificateException e) {
            Logger.v(TAG, "CertificateException");
        } catch (NoSuchAlgorithmException e) {
            Logger.v(TAG, "NoSuchAlgorithmException");
        } catch (IllegalAccessException e) {
            Logger.v(TAG, "IllegalAccessException");
        } catch (KeyStoreException e) {
            Logger.v(TAG, "KeyStoreException");
        } catch (KeyManagementException e) {
            Logger.v(TAG, "KeyManagementException");
        }
        // If a step after opening throws, the partly configured connection is still returned, and
        // callers go on to read its response code.
        return dd;
    }

    /**
     * Get token
     *
     * @param appInfo object
     * @param headerMap header
     * @param spf preferences
     * @return token
     */
    public String getTelecomToken(AccelerationObject appInfo, Map<String, String> headerMap, PLSharedPreferences spf) {
        // Replaced by the parsed response on success; on IOException only its response code is
        // set.
        AccelerationResponse accelerationResponse = new AccelerationResponse();
        HttpURLConnection dd = null;
        String token = null;
        try {
            String json = null;
            // The preferences are consulted only while no URL is cached; an empty stored value
            // first triggers an app-info request to fill it.
            if (TextUtils.isEmpty(telecomUrl)) {
                if (TextUtils.isEmpty(spf.getString("defaulttelecomDomain", ""))) {
                    updateShaPreInfo(appInfo, headerMap, spf);
                }
                json = spf.getString("defaulttelecomDomain", "");
                if (TextUtils.isEmpty(json)) {
                    // Returning here skips the report at the end, so a missing token URL produces
                    // no report entry.
                    return null;
                }
                telecomUrl = Secure.decryptBody(json);
            }
            long begin = System.currentTimeMillis();
            Network network = null;
            // The token request goes over the mobile network only when multi-network collaboration
            // is enabled; otherwise it uses the default route.
            if (WLACManager.getInstance().isMultiNetworkCollaboration()) {
                network = WLACUtil.getMobileNetwork(ContextHolder.getAppContext());
            }
            dd = createHttpsConnection(null, null, "GET", telecomUrl, network);
            // A null connection is turned into an IOException so the catch below records the same
            // failure code as a network error.
            if (dd == null) {
                throw new IOException("connection is null");
            }
            int status = dd.getResponseCode();
            String response = null;
            // The token is parsed only from a 200 body; for other statuses response stays null and
            // parseJsonString receives that null.
            if (status == HttpURLConnection.HTTP_OK) {
                response = getResponseBody(dd);
                token = WLACUtil.parseToken(response);
            }
            dd.disconnect();
            accelerationResponse = WLACUtil.parseJsonString(status, response);
            accelerationResponse.setRequestTime(System.currentTimeMillis() - begin);
            // Any empty token, whether from a non-200 status or a body without one, sets the model
            // status to "7".
            if (TextUtils.isEmpty(token)) {
                appInfo.getModel().setStatus("7");
            }
        } catch (IOException e) {
            // Failures are reported as 10000802 instead of thrown, and the connection is closed if
            // it was opened.
            accelerationResponse.setResponseCode(10000802);
            Logger.w(TAG, "has error when request to telecom server");
            if (dd != null) {
                dd.disconnect();
            }
        }
        // Every path that reached a request is reported with the "telecom" label and no
        // RequestInfo.
        ReportUtil.report(appInfo, "telecom", accelerationResponse, null);
        return token;
    }

    /**
     * query the acceleration status
     *
     * @param appInfo object
     * @param payloadList payload
     * @param headerMap header
     * @return response
     */
    public AccelerationResponse query(AccelerationObject appInfo, List<String> payloadList, Map<String, String> headerMap) {
        // A failed request returns this fresh response carrying only code 10000802.
        AccelerationResponse accelerationResponse = new AccelerationResponse();
        RequestInfo info = new RequestInfo();
        info.setApiType("query");
        info.setRequestMethod("POST");
        // Unlike queryAppInfo, this dereferences getAppInfo() without a null check.
        info.setKeyAttenstation(appInfo.getAppInfo().getKeyAtestation());
        info.setDeviceCertificate(appInfo.getAppInfo().getDeviceCertificate());
        // The trace id is read from the "x-traceId" header entry; queryAppInfo reads "trace_id"
        // instead.
        info.setTraceId(headerMap.get("x-traceId"));
        info.setPrivateIpAddress(appInfo.getServerInfo().getSourceIp());

        info.setQueryList(payloadList);
        String req = WLACUtil.generateReqestJson(info, headerMap);

        long begin = System.currentTimeMillis();
        // The status query always asks for the mobile network, regardless of the multi-network
        // setting checked in start.
        Network network = WLACUtil.getMobileNetwork(ContextHolder.getAppContext());
        // getDomain returns "" when the service lookup yields nothing; new URL("") then fails,
        // createHttpsConnection returns null, and the call ends with 10000802.
        HttpURLConnection dd = createHttpsConnection(headerMap, req, "POST",
                GrsManager.getIntance().getDomain(GrsManager.QUERY_API_KEY), network);
        try {
            if (dd == null) {
                throw new IOException("connection is null");
            }
            dd.connect();
            int status = dd.getResponseCode();
            String response =null;
            if (status == HttpURLConnection.HTTP_OK) {
                response = getResponseBody(dd);
            }
            dd.disconnect();
            accelerationResponse = WLACUtil.parseJsonString(status, response);
            accelerationResponse.setRequestTime(System.currentTimeMillis() - begin);
        } catch (IOException e) {
            accelerationResponse.setResponseCode(10000802);
            if (dd != null) {
                dd.disconnect();
            }
        }
        // The RequestInfo is passed along so the report can include the request details.
        ReportUtil.report(appInfo, "query", accelerationResponse, info);
        return accelerationResponse;
    }

    /**
     * query if support
     *
     * @param appInfo appInfo
     * @param headerMap headerMap
     * @param value api key
     * @return response
     */
    public AccelerationResponse queryAppInfo(AccelerationObject appInfo, Map<String, String> headerMap, String value) {
        // Left null for non-200 statuses, so parseJsonString sees the status with no body.
        String response = null;
        RequestInfo info = new RequestInfo();
        AccelerationResponse accelerationResponse = new AccelerationResponse();
        info.setRequestMethod("POST");
        // App info is optional here; without it the request goes out with no attestation or
        // certificate fields.
        if (appInfo.getAppInfo() != null) {
            info.setKeyAttenstation(appInfo.getAppInfo().getKeyAtestation());
            info.setDeviceCertificate(appInfo.getAppInfo().getDeviceCertificate());
        }
        info.setTraceId(headerMap.get("trace_id"));
        info.setPrivateIpAddress(appInfo.getServerInfo().getSourceIp());
        String req = WLACUtil.generateReqestJson(info, headerMap);

        long begin = System.currentTimeMillis();
        Network network = WLACUtil.getMobileNetwork(ContextHolder.getAppContext());
        // The caller's key picks the endpoint, for example GrsManager.APPINFO_API_KEY from
        // updateShaPreInfo; a key not in GrsManager's map appends the string "null" to the domain.
        HttpURLConnection dd = createHttpsConnection(headerMap, req, "POST",
                GrsManager.getIntance().getDomain(value), network);
        try {
            if (dd == null) {
                throw new IOException("connection is null");
            }
            dd.connect();
            int status = dd.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                response = getResponseBody(dd);
            }
            dd.disconnect();
            accelerationResponse = WLACUtil.parseJsonString(status, response);
            accelerationResponse.setRequestTime(System.currentTimeMillis() - begin);
        } catch (IOException e) {
            accelerationResponse.setResponseCode(10000802);
            Logger.v(TAG, "has error when request to server,and the error is:" + e);
            if (dd != null) {
                dd.disconnect();
            }
        }

        // Reported as "ifSupport" for every key, including the app-info request made by
        // updateShaPreInfo.
        ReportUtil.report(appInfo, "ifSupport", accelerationResponse, info);
        return accelerationResponse;
    }

    /**
     * request to wag
     *
     * @param appInfo object
     * @param info wrap
     * @param serviceInfo header
     * @return wag response
     */
    public AccelerationResponse start(AccelerationObject appInfo, RequestInfo info, Map<String, String> serviceInfo) {
        AccelerationResponse accelerationResponse = new AccelerationResponse();
        // The caller prepares the RequestInfo; serviceInfo supplies the request headers as well as
        // the body content.
        String req = WLACUtil.generateReqestJson(info, serviceInfo);
        boolean multiNetworkEnable = WLACManager.getInstance().isMultiNetworkCollaboration();
        String response = null;
        Network network = null;
        // As in the token fetch, the mobile network is used only when multi-network collaboration
        // is on.
        if (multiNetworkEnable) {
            network = WLACUtil.getMobileNetwork(ContextHolder.getAppContext());
        }

        long begin = System.currentTimeMillis();
        HttpURLConnection dd = HttpClientManager.getInstance().createHttpsConnection(serviceInfo, req, "POST",
                GrsManager.getIntance().getDomain(GrsManager.ACCELERATE_API_KEY), network);

        try {
            if (dd == null) {
                throw new IOException("connection is null");
            }
            dd.connect();
            int status = dd.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                response = getResponseBody(dd);
            }
            dd.disconnect();
            accelerationResponse = WLACUtil.parseJsonString(status, response);
            accelerationResponse.setRequestTime(System.currentTimeMillis() - begin);
            Logger.v(TAG, "requestToServer: response ==== response" + response + "/////// code =" + status + "//// ResultCode: "
                + accelerationResponse.getResultCode());
            // The model status is updated from the response only when the parsed response code is
            // 200; failures leave it unchanged.
            if (accelerationResponse.getResponseCode() == HttpURLConnection.HTTP_OK) {
                appInfo.getModel().setStatus(accelerationResponse.getAccelerateStatus());
            }
        } catch (IOException e) {
            // A connection or read failure keeps the model status as it was and reports 10000802.
            accelerationResponse.setResponseCode(10000802);
            if (dd != null) {
                dd.disconnect();
            }
        }

        ReportUtil.report(appInfo, "accelerate", accelerationResponse, info);
        return accelerationResponse;
    }

    /**
     * stop the connection
     *
     * @param appInfo object
     * @param info wrap
     * @param serviceInfo header
     * @return response
     */
    public AccelerationResponse stop(AccelerationObject appInfo, RequestInfo info, Map<String, String> serviceInfo) {
        // Sends a DELETE to the same accelerate endpoint that start posts to.
        AccelerationResponse accelerationResponse = new AccelerationResponse();
        String response = null;
        // A new RequestInfo copies the identity, instance and trace fields from the start request
        // and adds the current flow properties, so the server can match the instance to remove.
        RequestInfo stopInfo = new RequestInfo();
        stopInfo.setRequestMethod("DELETE");
        stopInfo.setKeyAttenstation(info.getKeyAttenstation());
        stopInfo.setDeviceCertificate(info.getDeviceCertificate());
        stopInfo.setInstanceId(info.getInstanceId());
        stopInfo.setTraceId(info.getTraceId());
        stopInfo.setPrivateIpAddress(appInfo.getServerInfo().getSourceIp());
        stopInfo.setFlowProperties(WLACUtil.buildFlowProperties(appInfo.getServerInfo()));

        String req = WLACUtil.generateReqestJson(stopInfo, serviceInfo);

        long begin = System.currentTimeMillis();
        // The stop request passes no Network, so it always uses the default route.
        HttpURLConnection dd = createHttpsConnection(serviceInfo, req, "DELETE",
                GrsManager.getIntance().getDomain(GrsManager.ACCELERATE_API_KEY), null);
        try {
            if (dd == null) {
                throw new IOException("connection is null");
            }
            dd.connect();
            int status = dd.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                response = getResponseBody(dd);
            }
            dd.disconnect();

            accelerationResponse = WLACUtil.parseJsonString(status, response);
            accelerationResponse.setRequestTime(System.currentTimeMillis() - begin);
            // An accelerate status of "0" in the reply sets the model status to "-2"; any other
            // reply leaves the model unchanged.
            if ("0".equals(accelerationResponse.getAccelerateStatus())) {
                appInfo.getModel().setStatus("-2");
            }

        } catch (IOException e) {
            accelerationResponse.setResponseCode(10000802);
            Logger.v(TAG, "has error when request to server,and the error is:" + e);
            if (dd != null) {
                dd.disconnect();
            }
        }
        // Reports the rebuilt stopInfo rather than the caller's info, so the report shows what was
        // actually sent.
        ReportUtil.report(appInfo, "stop", accelerationResponse, stopInfo);

        return accelerationResponse;
    }

    /**
     * udpate sharePreference
     *
     * @param appInfo object
     * @param headerMap map
     * @param spf preferences
     */
    public void updateShaPreInfo(AccelerationObject appInfo, Map<String, String> headerMap, PLSharedPreferences spf) {
        // Calls queryAppInfo on the app-info endpoint and stores its default scene settings before
        // the result code is examined.
        AccelerationResponse accelerationResponse = HttpClientManager.getInstance().queryAppInfo(appInfo, headerMap, GrsManager.APPINFO_API_KEY);
        update(accelerationResponse, spf);
        // Result code "1014" records the effect time, sets the model status to "2", marks the area
        // as unsupported and runs the suppression step.
        if ("1014".equals(accelerationResponse.getResultCode())) {
            WLACUtil.setJudgeEffectTime(accelerationResponse);
            appInfo.getModel().setStatus("2");
            Controller.setAreaNotSupport(true);
            Controller.processSuppress();
        }
    }

    /**
     * Returns the one shared instance, so telecomUrl is shared by all callers.
     */
    public static HttpClientManager getInstance() {
        return INSTANCR;
    }
}
