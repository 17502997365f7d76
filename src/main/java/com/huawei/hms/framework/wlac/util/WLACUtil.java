/*
 * Builds the JSON body for acceleration requests and parses the server's replies. Server info
 * becomes flow properties, which join the app credentials in a RequestInfo; that is serialized
 * with radio, capability and QoE metrics and a signature. The reply becomes an
 * AccelerationResponse, and setJudgeEffectTime can then store a suppression window in shared
 * preferences. getMobileNetwork waits for a cellular Network and records its callback in a static
 * map, which unRegisterNetworkCallback later empties. parseDomain2IP resolves domains into the
 * destination IP string that buildFlowProperties splits.
 */
package com.huawei.hms.framework.wlac.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.huawei.hms.framework.common.ContextCompat;
import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.PLSharedPreferences;
import com.huawei.hms.framework.wlac.acce.AccelerationResponse;
import com.huawei.hms.framework.wlac.acce.Controller;
import com.huawei.hms.framework.wlac.wrap.AccelerationCallBack;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;
import com.huawei.hms.framework.wlac.wrap.AppInfo;
import com.huawei.hms.framework.wlac.wrap.FlowProperty;
import com.huawei.hms.framework.wlac.wrap.QueryInfo;
import com.huawei.hms.framework.wlac.wrap.RequestInfo;
import com.huawei.hms.framework.wlac.wrap.ServerInfo;
import com.huawei.hms.network.api.advance.AdvanceNetworkKit;
import com.huawei.hms.network.netdiag.qoe.QoeMetrics;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class WLACUtil {
    private static final String TAG = "WLACUtil";

    /**
     * Set once by the static block below and read by getQoeInfo, so AdvanceNetworkKit is only
     * called when its class could be loaded.
     */
    private static boolean isExistAdvance = false;

    /**
     * Created lazily by the synchronized addNetworkCall. Each callback from getMobileNetwork maps
     * to the ConnectivityManager it was registered with, so unRegisterNetworkCallback can
     * unregister it there.
     */
    private static Map<ConnectivityManager.NetworkCallback, ConnectivityManager> callbackMap;

    static {
        try {
            // Loading the class by name probes for it. ClassNotFoundException means the kit is
            // absent, and QoE metrics are then skipped.
            Class.forName("com.huawei.hms.network.api.advance.AdvanceNetworkKit");
            isExistAdvance = true;
        } catch (ClassNotFoundException e) {
            isExistAdvance = false;
        }
    }

    public static List<FlowProperty> buildFlowProperties(ServerInfo serverInfo) {
        String destIp = serverInfo.getDestIp();
        if (destIp == null || destIp.trim().isEmpty()) {
            return Collections.emptyList();
        }
        ArrayList<FlowProperty> properties = new ArrayList<>();
        String[] ipArr = destIp.split(",");
        if (ipArr.length > 0) {
            for (String ip : ipArr) {
                // buildFlowProperty reads the IP only from serverInfo, so each entry is written
                // into the shared object before the call.
                serverInfo.setDestIp(ip);
                properties.add(buildFlowProperty(serverInfo));
            }
        }
        // Restores the original comma-joined value, so the caller's ServerInfo is left unchanged
        // by the loop.
        serverInfo.setDestIp(destIp);
        return properties;
    }

    private static FlowProperty buildFlowProperty(ServerInfo serverInfo) {
        // An entry is either "ip" or "domain/ip".
        String[] ipArr = serverInfo.getDestIp().split("/");
        FlowProperty property = new FlowProperty();
        property.setDirection(serverInfo.getDirection());
        property.setSourceIp(serverInfo.getSourceIp());
        property.setSourcePort(serverInfo.getSourcePort());
        property.setDestPort(serverInfo.getDestPort());
        // With exactly two parts the first is the domain and the second the IP. Any other count
        // uses the first part as the IP with an empty domain; for example "x/y/z" gives IP "x".
        property.setDestIp(ipArr.length == 2 ? ipArr[1] : ipArr[0]);
        property.setDomainName(ipArr.length == 2 ? ipArr[0] : "");
        return property;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static NetworkRequest buildNetworkRequest() {
        // Asks for a network that has internet capability over cellular transport;
        // getMobileNetwork passes this to requestNetwork.
        return new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();
    }

    /**
     * The failure is dropped silently when the object has no callback that BasicUtil.checkNull
     * accepts.
     */
    public static void callFailure(AccelerationObject accelerationObject, Throwable throwable) {
        AccelerationCallBack callBack = accelerationObject.getCallBack();
        if (!BasicUtil.checkNull(callBack)) {
            callBack.onFailure(throwable);
        }
    }

    /**
     * As with callFailure, nothing is delivered without a callback.
     */
    public static void callSuccess(AccelerationObject accelerationObject,
            AccelerationResponse accelerationResponse) {
        AccelerationCallBack callBack = accelerationObject.getCallBack();
        if (!BasicUtil.checkNull(callBack)) {
            callBack.onSuccess(accelerationResponse);
        }
    }

    /**
     * True when every distinct queried IP appears in returnList; duplicates collapse in the set
     * first. For example, [a, a, b] against {a, b, c} gives {a, b}, which is contained, so the
     * result is true. An empty query list also gives true.
     */
    public static boolean checkIpsContains(List<String> queryList, Set<String> returnList) {
        Set<String> set = new HashSet<>();
        set.addAll(queryList);

        // The size comparison is a quick rejection: a larger set cannot be contained in a smaller
        // one.
        if (set.size() > returnList.size() || !returnList.containsAll(set)) {
            return false;
        }

        return true;
    }

    /**
     * Serializes each flow property whose destination IP passes BasicUtil.checkNull into a
     * "flowProperties" array. The key is added only when at least one entry survives.
     */
    private static void generateFlowProperties(RequestInfo requestInfo, JSONObject jsonObject) {
        List<FlowProperty> flowProperties = requestInfo.getFlowProperties();
        if (flowProperties.size() <= 0) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (FlowProperty flowPro : flowProperties) {
            // Entries without a destination IP are skipped entirely, not written with their other
            // fields.
            if (BasicUtil.checkNull(flowPro.getDestIp())) {
                continue;
            }
            JSONObject object = new JSONObject();
            generateJsonObject(object, "direction", flowPro.getDirection());
            generateJsonObject(object, "sourceIPAddress", flowPro.getSourceIp());
            generateJsonObject(object, "sourcePort", flowPro.getSourcePort());
            generateJsonObject(object, "destinationIPAddress", flowPro.getDestIp());
            generateJsonObject(object, "destinationPort", flowPro.getDestPort());
            generateJsonObject(object, "protocol", flowPro.getProtocol());
            generateJsonObject(object, "domainName", flowPro.getDomainName());
            generateJsonArray(jsonArray, object);
        }
        if (jsonArray.length() != 0) {
            generateJsonObject(jsonObject, "flowProperties", jsonArray);
            Logger.v(TAG, jsonObject.optString("flowProperties", "-1"));
        }
    }

    /**
     * Strings are always written. Any other value is written unless its string form equals
     * Integer.MAX_VALUE, so getValue's placeholder, or a real Integer or Long of 2147483647, never
     * reaches the JSON. A JSONException is logged and the object is returned as it was.
     */
    private static <T> JSONObject generateJsonObject(JSONObject jsonObject, String name, T value) {
        if (!BasicUtil.checkNull(value)) {
            try {
                if (value instanceof String) {
                    jsonObject.put(name, value);
                } else {
                    // Integer.MAX_VALUE marks a missing value and is left out.
                    if (!Integer.toString(Integer.MAX_VALUE).equals(String.valueOf(value))) {
                        jsonObject.put(name, value);
                    }
                }
            } catch (JSONException e) {
                Logger.i(TAG, "the json has error!");
            }
        }
        return jsonObject;
    }

    /**
     * Copies the merged metrics from getSignalInfo into a nested "networkPara" object. It is added
     * whenever the map has keys, even if every value was a placeholder and the nested object ends
     * up empty.
     */
    private static void generateNetworkPara(String signal, JSONObject jsonObject) {
        Map<String, Integer> map = getSignalInfo(ContextHolder.getAppContext(), signal);
        if (!map.isEmpty()) {
            Iterator<Map.Entry<String, Integer>> iterator = map.entrySet().iterator();
            JSONObject networkPara = new JSONObject();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                Logger.v(TAG, "key : " + entry.getKey() + " value : " + entry.getValue());
                generateJsonObject(networkPara, entry.getKey(), entry.getValue());
            }

            generateJsonObject(jsonObject, "networkPara", networkPara);
        }
    }

    /**
     * Fixes the method to POST, takes the trace id from the "trace_id" header and uses the source
     * IP as the private address. Flow properties come from buildFlowProperties, whose comma and
     * slash format this relies on.
     */
    public static RequestInfo generateNewRequestInfo(AppInfo appInfo, ServerInfo serverInfo,
            Map<String, String> headers) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setRequestMethod("POST");
        requestInfo.setKeyAttenstation(appInfo.getKeyAtestation());
        requestInfo.setDeviceCertificate(appInfo.getDeviceCertificate());
        requestInfo.setTraceId(headers.get("trace_id"));
        requestInfo.setPrivateIpAddress(serverInfo.getSourceIp());
        requestInfo.setFlowProperties(buildFlowProperties(serverInfo));
        return requestInfo;
    }

    /**
     * The "query" API type sends only the queried IP list. Every other type sends the operator
     * token, flow properties and network metrics; the "x-environment" header chooses LTE for "4G"
     * and NR for any other value, including null. The signature is added last in both cases, using
     * the "ts" header.
     */
    public static String generateReqestJson(RequestInfo requestInfo, Map<String, String> headers) {
        JSONObject jsonObject = new JSONObject();
        generateJsonObject(jsonObject, "instanceId", requestInfo.getInstanceId());
        generateJsonObject(jsonObject, "privateIpAddress", requestInfo.getPrivateIpAddress());
        generateJsonObject(jsonObject, "duration", requestInfo.getDuration());
        generateJsonObject(jsonObject, "keyAttestation", requestInfo.getKeyAttenstation());
        generateJsonObject(jsonObject, "deviceCertificate", requestInfo.getDeviceCertificate());
        if ("query".equals(requestInfo.getApiType())) {
            generateQueryInfo(jsonObject, "ipList", requestInfo.getQueryList());
        } else {
            generateJsonObject(jsonObject, "operatorToken", requestInfo.getOperatorToken());
            generateFlowProperties(requestInfo, jsonObject);

            // Network status information.
            generateNetworkPara(headers.get("x-environment"), jsonObject);
        }
        generateSignInfo(requestInfo, headers.get("ts"), jsonObject);
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    /**
     * Signs the first queried IP, or the first flow's destination IP, together with the private
     * IP, package name and timestamp. If the data to sign or the signature comes back empty, no
     * "sign" key is written. Base64.DEFAULT wraps lines and ends with a newline, and that text is
     * sent as is.
     */
    private static void generateSignInfo(RequestInfo requestInfo, String timeStamp, JSONObject jsonObject) {
        String serverIp = "";
        if ("query".equals(requestInfo.getApiType())) {
            serverIp = !requestInfo.getQueryList().isEmpty() ? requestInfo.getQueryList().get(0) :
                    "";
        } else {
            List<FlowProperty> flowPro = requestInfo.getFlowProperties();
            serverIp = !flowPro.isEmpty() ? flowPro.get(0).getDestIp() : "";
        }
        byte[] data = Huks.getInstance().generateSignData(requestInfo.getPrivateIpAddress(),
                ContextHolder.getAppContext().getPackageName(), timeStamp, serverIp);
        if (data.length != 0) {
            byte[] signData = Huks.getInstance().signData(data);
            if (signData.length != 0) {
                generateJsonObject(jsonObject, "sign", Base64.encodeToString(signData, Base64.DEFAULT));
            }
        }
    }

    /**
     * Renames the NetworkUtil LTE keys to the lower-case names the request uses. A missing key
     * becomes Integer.MAX_VALUE, which generateJsonObject later omits.
     */
    private static Map<String, Integer> getLTESignalInfo(Context context) {
        Map<String, Integer> lteMap = com.huawei.hms.framework.common.NetworkUtil.getLteSignalInfo(context);
        Map<String, Integer> map = new HashMap<>();
        map.put("rsrq", getValue(lteMap, "lteRsrq"));
        map.put("rssi", getValue(lteMap, "lteRssi"));
        map.put("rssnr", getValue(lteMap, "lteRssnr"));
        map.put("rsrp", getValue(lteMap, "lteRsrp"));
        map.put("cqi", getValue(lteMap, "lteCqi"));
        map.put("dbm", getValue(lteMap, "lteDbm"));
        return map;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Network getMobileNetwork(Context context) {
        if (!ContextCompat.checkSelfPermission(context, "android.permission.CHANGE_NETWORK_STATE")) {
            return null;
        }
        // A one-element array lets the anonymous callback, which may only capture effectively
        // final locals, hand the Network back to this thread. The latch orders the write before
        // the read.
        final Network[] networks = new Network[1];
        networks[0] = null;
        final ConnectivityManager connMgr =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final CountDownLatch latch = new CountDownLatch(1);
        // Only onAvailable is overridden, so losing the network later does not change the value
        // already returned.
        final NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                try {
                    networks[0] = network;
                    latch.countDown();
                } catch (Throwable throwable) {
                    Logger.e(TAG, "Get Mobile Network Error");
                }
            }
        };

        connMgr.requestNetwork(buildNetworkRequest(), callback);

        try {
            // The wait is 1000 milliseconds, so this call blocks the calling thread until a
            // cellular network is available or that long passes. On timeout or interrupt the
            // result is null.
            if (!latch.await(1000, TimeUnit.MILLISECONDS)) {
                Logger.w(TAG, "CountDownLatch timeout");
            }
        } catch (InterruptedException e) {
            Logger.w(TAG, "InterruptedException");
        }
        // The callback is recorded even after a timeout, because the request stays registered
        // until unRegisterNetworkCallback releases it.
        addNetworkCall(callback, connMgr);
        return networks[0];
    }

    /**
     * Synchronized because several threads may call getMobileNetwork. The LinkedHashMap keeps the
     * order callbacks were registered in.
     */
    private static synchronized void addNetworkCall(NetworkCallback callback,
            ConnectivityManager connMgr) {
        if (callbackMap == null) {
            callbackMap = new LinkedHashMap<>();
        }

        callbackMap.put(callback, connMgr);
    }

    /**
     * Same renaming as the LTE case, covering the NR SS and CSI measurements and dBm, with
     * Integer.MAX_VALUE for missing keys.
     */
    private static Map<String, Integer> getNRSignalInfo(Context context) {
        Map<String, Integer> nrMap = com.huawei.hms.framework.common.NetworkUtil.getNrSignalInfo(context);
        Map<String, Integer> map = new HashMap<>();
        map.put("ssrsrp", getValue(nrMap, "nrSSRsrp"));
        map.put("ssrsrq", getValue(nrMap, "nrSSRsrq"));
        map.put("sssinr", getValue(nrMap, "nrSSSinr"));
        map.put("csirsrp", getValue(nrMap, "nrCSIRsrp"));
        map.put("csirsrq", getValue(nrMap, "nrCSIRsrq"));
        map.put("csisinr", getValue(nrMap, "nrCSISinr"));
        map.put("dbm", getValue(nrMap, "nrDbm"));
        return map;
    }

    /**
     * Returns an empty map when the kit is absent, when the metrics are null or unsuccessful, or
     * when any Throwable is raised while reading them.
     */
    private static Map<String, Integer> getQoeInfo() {
        try {
            if (!isExistAdvance) {
                return Collections.emptyMap();
            }

            QoeMetrics qoeMetrics = AdvanceNetworkKit.getInstance().getQoeMetrics();
            Map<String, Integer> map = new HashMap<>();
            if (qoeMetrics != null && qoeMetrics.isSuccess()) {
                map.put("ulpkglossrate", qoeMetrics.getUlPkgLossRate());
                map.put("ulrtt", qoeMetrics.getUlRtt());
                map.put("dlrtt", qoeMetrics.getDlRtt());
                map.put("ulbandwidth", qoeMetrics.getUlBandwidth());
                map.put("dlbandwidth", qoeMetrics.getDlBandwidth());
                map.put("ulrate", qoeMetrics.getUlRate());
                map.put("dlrate", qoeMetrics.getDlRate());
            }
            return map;
        } catch (Throwable e) {
            Logger.w(TAG, "get qoe info fail");
            return Collections.emptyMap();
        }
    }

    /**
     * Merges radio metrics first, then network capabilities, then QoE. A key that appears in a
     * later map replaces the earlier value, and the LinkedHashMap keeps insertion order for the
     * JSON. A null context gives null, not an empty map.
     */
    public static Map<String, Integer> getSignalInfo(Context context, String signalEnvironment) {
        if (context != null) {
            Map<String, Integer> map = new LinkedHashMap<>();
            if ("4G".equals(signalEnvironment)) {
                map.putAll(getLTESignalInfo(context));
            } else {
                map.putAll(getNRSignalInfo(context));
            }
            Map<String, Integer> networkCapabilitiesInfo = BasicUtil.getNetworkCapabilitiesInfo(context);
            map.putAll(networkCapabilitiesInfo);
            Map<String, Integer> qoeMap = getQoeInfo();
            map.putAll(qoeMap);
            return map;
        }
        return null;
    }

    /**
     * Integer.MAX_VALUE stands in for a missing map or key, so every metric map has the same keys.
     */
    private static int getValue(Map<String, Integer> source, String key) {
        if (source == null || source.get(key) == null) {
            return Integer.MAX_VALUE;
        } else {
            return source.get(key);
        }
    }

    /**
     * A timed-out check with no stored address counts as alive. Otherwise it is alive when any
     * address that BasicUtil.getString2List yields is in allIpSet; no addresses means not alive.
     */
    public static boolean isAlive(String ipAddress, Set<String> allIpSet, boolean isTimeOut) {
        if (isTimeOut && BasicUtil.checkNull(ipAddress)) {
            return true;
        }
        List<String> ipAddList = new ArrayList<>(BasicUtil.getString2List(ipAddress));
        if (ipAddList.isEmpty()) {
            return false;
        } else {
            for (String storeIp : ipAddList) {
                if (allIpSet.contains(storeIp)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns false when there are no domains or none resolve, leaving the destination IP
     * unchanged. A failed lookup only skips that domain.
     */
    public static boolean parseDomain2IP(AccelerationObject accelerationObject) {
        List<String> domainList = accelerationObject.getServerInfo().getServerDomain();
        if (domainList == null || domainList.isEmpty()) {
            return false;
        }
        InetAddress[] address;
        List<String> ipAddressList = new ArrayList<>();
        // Resolve every domain name and collect the addresses; they are joined into the destination IP.
        for (String domain : domainList) {
            try {
                address = InetAddress.getAllByName(domain);
            } catch (UnknownHostException ex) {
                Logger.w(TAG, "DNS query failed,UnknownHostException");
                continue;
            }
            // Parse the IP address.
            for (InetAddress inetAddress : address) {
                String addStr = (inetAddress.toString());
                ipAddressList.add(addStr);
                Logger.v(TAG, "DNS result is : " + addStr);
            }
        }
        if (!ipAddressList.isEmpty()) {
            accelerationObject.getServerInfo().setDestIp(BasicUtil.getCollection2String(ipAddressList));
            Logger.i(TAG, "DNS analyze success");
            return true;
        }
        return false;
    }

    /**
     * A non-200 code returns a response holding only that code. A body that is not a JSON object
     * logs a warning and leaves every other field at its initial state.
     */
    public static AccelerationResponse parseJsonString(int responseCode, String responseBody) {
        AccelerationResponse accelerationResponse = new AccelerationResponse();
        accelerationResponse.setResponseCode(responseCode);
        if (responseCode != 200) {
            return accelerationResponse;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            accelerationResponse.setInstanceId(jsonObject.optString("instanceId", ""));
            accelerationResponse.setResultCode(jsonObject.optString("resultCode", ""));
            accelerationResponse.setResultDesc(jsonObject.optString("resultDesc", ""));
            accelerationResponse.setNotice(jsonObject.optString("notice", ""));
            accelerationResponse.setSupport(jsonObject.optBoolean("isSupportAccelerate", false));
            accelerationResponse.setSceneCfgs(jsonObject.optString("supportBusinessSceneCfgs", ""));
            accelerationResponse.setAccelerateStatus(jsonObject.optString("accelerateStatus", "-2"));

            // Additional judgment parameters.
            accelerationResponse.setJudgeEffectTime(jsonObject.optInt("judgeEffectTime", 0));
            // When the body has no duration, the value 1800 is used.
            accelerationResponse.setDuration(jsonObject.optInt("duration", 1800));
            accelerationResponse.setAllowBackstageAcc(jsonObject.optBoolean("allowBackstageAcc", false));
            accelerationResponse.setAllowFrontstageAcc(jsonObject.optBoolean("allowFrontstageAcc", false));

            // Determine whether the value of the result parameter that is returned by the China Telecom server
            // exists.
            // If the value exists, China Telecom server processing is supported. Otherwise, it is not supported.
            String str = jsonObject.optString("result", "");
            // Telecom support is true whenever "result" holds a value that BasicUtil.checkNull
            // accepts.
            accelerationResponse.setTelecomSupport(!BasicUtil.checkNull(str));
            // This runs last, so if it throws, the fields set above are already kept in the
            // returned response.
            accelerationResponse.setQueryInfo(parseQueryInfo(jsonObject));
        } catch (JSONException e) {
            Logger.w(TAG, "the server response is error,and can't parse it!");
        }
        return accelerationResponse;
    }

    /**
     * Reads "ipAccStatusList" as text and parses it as a JSON array. A non-object element makes
     * getJSONObject throw, which ends parsing in parseJsonString. Missing fields default to status
     * false and duration 0.
     */
    private static List<QueryInfo> parseQueryInfo(JSONObject jsonObject) throws JSONException {
        String ipAccStatusListStr = jsonObject.optString("ipAccStatusList", "");
        if (BasicUtil.checkNull(ipAccStatusListStr)) {
            return Collections.emptyList();
        }
        List<QueryInfo> tempList = new LinkedList<>();
        JSONArray array = new JSONArray(ipAccStatusListStr);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Boolean stttus = object.optBoolean("status", false);
            long duration = object.optLong("duration", 0);
            tempList.add(new QueryInfo(stttus, duration));
        }
        return tempList;
    }

    /**
     * Returns null for an empty or unparsable body, and an empty string when the JSON has no
     * "result" key.
     */
    public static String parseToken(String responseBody) {
        String result = null;

        try {
            if (!TextUtils.isEmpty(responseBody)) {
                JSONObject jsonObject = new JSONObject(responseBody);
                result = jsonObject.optString("result");
            }
        } catch (JSONException e) {
            Logger.w(TAG, "JSON Exception");
        }
        return result;
    }

    /**
     * Stores the window as wall-clock milliseconds. For example, 604800 seconds gives an end time
     * of now plus 604,800,000 ms.
     */
    private static void setAreaSuppress(long time, TimeUnit timeUnit) {
        long nowTime = System.currentTimeMillis();
        PLSharedPreferences sharedPreferences = Controller.getSharedPreferences();
        Logger.i(TAG,
                "the area is not supported! reject time =" + time + "begin time =" + nowTime);
        sharedPreferences.putLong("failure_begin_time", nowTime);
        sharedPreferences.putLong("failure_end_time", nowTime + timeUnit.toMillis(time));
    }

    /**
     * A 403 always sets the seven-day window. A 200 with accelerateStatus "2" uses judgeEffectTime
     * seconds when positive, otherwise seven days; 3600, for instance, ends the window 3,600,000
     * ms from now. Any other response leaves the stored window untouched.
     */
    public static void setJudgeEffectTime(AccelerationResponse accelerationResponse) {
        // 604800 seconds is seven days.
        if (accelerationResponse.getResponseCode() == 403) {
            setAreaSuppress(604800L, TimeUnit.SECONDS);
        }

        if (accelerationResponse.getResponseCode() == 200 && TextUtils.equals("2", accelerationResponse.getAccelerateStatus())) {
            int judgeTime = accelerationResponse.getJudgeEffectTime();
            if (judgeTime > 0) {
                setAreaSuppress(judgeTime, TimeUnit.SECONDS);
            } else {
                setAreaSuppress(604800L, TimeUnit.SECONDS);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void unRegisterNetworkCallback() {
        if (callbackMap == null || callbackMap.isEmpty()) {
            return;
        }
        try {
            Iterator<Entry<ConnectivityManager.NetworkCallback, ConnectivityManager>> iterator =
                callbackMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<ConnectivityManager.NetworkCallback, ConnectivityManager> entry = iterator.next();
                if (entry.getKey() != null && entry.getKey() != null) {
                    entry.getValue().unregisterNetworkCallback(entry.getKey());
                }
                iterator.remove();
            }
        } catch (Throwable throwable) {
            ReportUtil.reportCrash(throwable);
        }
    }

    private static JSONArray generateJsonArray(JSONArray jsonArray, JSONObject jsonObject) {
        jsonArray.put(jsonObject);
        return jsonArray;
    }

    /**
     * The list is copied into a JSON array; an empty list still writes an empty "ipList".
     */
    private static void generateQueryInfo(JSONObject jsonObject, String name, List<String> arrList) {
        JSONArray jsonArray = new JSONArray(arrList);
        generateJsonObject(jsonObject, name, jsonArray);
    }

    /**
     * Compares the "x-MNC" header from Controller.getHeaders with a fixed operator name; a missing
     * header gives false.
     */
    public static boolean isTelecom() {
        String mnc = Controller.getHeaders().get("x-MNC");
        if ("China_Telecom".equals(mnc)) {
            return true;
        }
        return false;
    }
}
