/*
 * Turns acceleration results into key-value maps and sends them as the "wlac" analytics event
 * through HianalyticsHelper. The two map-building overloads fill case-specific keys and delegate
 * to report(model, map). That method checks that reporting is enabled, stamps the call end and
 * adds common fields from Controller headers and WLACManager. It merges the caller's map on top
 * and sends the result on the helper's report executor. reportCrash forwards a throwable as a
 * "crash" exception.
 */
package com.huawei.hms.framework.wlac.util;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.wlac.WLACManager;
import com.huawei.hms.framework.wlac.acce.AccelerationResponse;
import com.huawei.hms.framework.wlac.acce.Controller;
import com.huawei.hms.framework.wlac.wrap.AccelerationObject;
import com.huawei.hms.framework.wlac.wrap.FlowProperty;
import com.huawei.hms.framework.wlac.wrap.RequestInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportUtil {
    private static final String TAG = "ReportUtil";

    /**
     * Joins the elements with commas and drops the final comma. A FlowProperty becomes destIp, or
     * destIp:domain when it has a domain; a String is used as is; elements of other types are
     * skipped. For example, ["a", "b"] gives "a,b". A null or empty list gives "".
     */
    private static <T> String generateContent(List<T> list) {
        if (null == list || list.isEmpty())  {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (T t : list) {
            if (t instanceof FlowProperty) {
                FlowProperty fp = (FlowProperty)t;
                stringBuilder.append(fp.getDestIp());
                if (!BasicUtil.checkNull(fp.getDomainName())) {
                    stringBuilder.append(":");
                    stringBuilder.append(fp.getDomainName());
                }
                stringBuilder.append(",");
                continue;
            }

            if (t instanceof String) {
                stringBuilder.append(t);
                stringBuilder.append(",");
                continue;
            }
        }
        String finalString = stringBuilder.toString();
        return finalString.substring(0,finalString.length() - 1);
    }

    public static void report(AccelerationObject model) {
       // LinkedHashMap keeps keys in insertion order, so the merged report lists fields in the
       // order they were added.
       Map<String,String> map = new LinkedHashMap();
       map.put("isAccelerated","true");
       report(model,map);
    }

    public static void report(AccelerationObject model,
                              String transType,
                              AccelerationResponse result,
                              RequestInfo task) {
        Map<String,String> map = new LinkedHashMap();
        map.put("trans_type",transType);
        map.put("req_total_time",String.valueOf(result.getRequestTime()));
        map.put("error_code",String.valueOf(result.getResponseCode()));

        // For "telecom", result_code is "0" or "1" from isTelecomSupport and no content is
        // attached. For any other type, the content comes from the query list when the type is
        // "query" and otherwise from the flow properties.
        if ("telecom".equals(transType)) {
            if (result.isTelecomSupport()) {
                map.put("result_code","0");
            } else {
                map.put("result_code","1");
            }
        } else {
            map.put("result_code",result.getResultCode());
            List<?> contents = "query".equals(transType) ? task.getQueryList() : task.getFlowProperties();
            map.put("accelerate_content",generateContent(contents));
        }
        report(model,map);
    }

    //this method is the actual report action
    public static void report(AccelerationObject model,Map<String,String> map) {

       // When reporting is disabled the method returns before the call end is stamped, so the
       // model's report data is left unchanged.
       if (!HianalyticsHelper.getInstance().isEnableReportNoSeed(ContextHolder.getAppContext())) {
           Logger.i(TAG,"HianalyticsHelper report disable");
           return;
       }
       //record when the call ended
       model.getReportData().setCallEnd(System.currentTimeMillis());
       Map<String, String> headers = Controller.getHeaders();

        LinkedHashMap<String, String> reportmap = new LinkedHashMap<>();
        reportmap.put("sdk_type", "UxPP");
        reportmap.put("sdk_name", "networkkit");
        reportmap.put("sdk_version", "5.0.7.301");
        //judge what is callback,if it is a change callback assign ipchange
        //if it is an update callback assign update, otherwise call

        String wlacStatus = "call";
        // The callback's class decides the label: the network-change callback gives "ipchange",
        // the update callback gives "update", and any other callback, including null, gives
        // "call".
        if (model.getCallBack() instanceof NetworkConnectChangeReceive.NetworkConnectChangeStartAccelerationCallBack) {
            wlacStatus = "ipchange";
        } else if (model.getCallBack() instanceof WLACManager.UpdateAccelerationCallBack) {
            wlacStatus = "update";
        } else {
            wlacStatus = "call";
        }

        reportmap.put("trace_id", headers.get("trace_id"));
        reportmap.put("sim_type", headers.get("x-MNC"));
        reportmap.put("network_type", headers.get("x-environment"));
        reportmap.put("accelerateType", wlacStatus);
        reportmap.put("accelerateStatus", String.valueOf(WLACManager.getInstance().getWlacStatus()));
        reportmap.put("total_time", String.valueOf(model.getReportData().getTotalTime()));

        // The caller's map goes in last, so any key it shares with the common fields overwrites
        // that value while keeping the key's original position.
        if (map != null && !map.isEmpty()) {
            reportmap.putAll(map);
        }
        //start thread execute
        final Map<String, String> reportParams = reportmap;
               // Sending happens on the report executor, so report returns before the event is
               // recorded.
               HianalyticsHelper.getInstance().getReportExecutor().execute(new Runnable() {
                   @Override
                   public void run() {
                       Logger.v(TAG, "wlac report data to aiops is: %s", new JSONObject(reportParams));
                       HianalyticsHelper.getInstance().onEvent(reportParams, "wlac");
                   }
               });

    }

    public static void reportCrash(Throwable t) {
        HianalyticsHelper.getInstance().reportException(t,"crash");
    }
}
