/*
 * Sends ad tracking requests for AG entries. Each method fills placeholder tokens in a
 * server-supplied URL with caller values, then issues an HTTP GET through
 * HiboardHttpURLConnection. The success and failure callbacks of that request take no action, so
 * callers get no outcome back. One shared instance is reached through getInstance.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.AbsResponsehandler;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.HiboardHttpURLConnection;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.StringUtil;

@Keep
public class AgServerReportHelper {

    public static final String TAG = "AgReportHelper";

    /**
     * These are placeholder tokens searched for in report URLs. String.replace swaps every
     * occurrence of a token when its value is present.
     */
    public static final String TIME_INVALID_VALUE = "__TIME__";

    public static final String EXT_INFO_INVALID_VALUE = "__EXTINFO__";

    public static final String CLICK_TYPE_INVALID_VALUE = "__CLICKTYPE__";

    // 上报图标点击
    public static final String REPORT_AG_CLICK_TYPE_ICON = "icon";

    // 上报安装按键点击
    public static final String REPORT_AG_CLICK_TYPE_INSTALL = "install";

    /**
     * 上报AG详情点击
     *
     * @param clickUrl clickUrl
     * @param clickValue clickValue
     * @param extInfoValue extInfoValue
     */
    public void reportAgClickEvent(String clickUrl, final String clickValue, final String extInfoValue) {
        // A URL flagged by StringUtil.isNullString is logged and nothing is sent.
        if (StringUtil.isNullString(clickUrl)) {
            LogUtil.e(TAG, "reportAgClickEvent clickUrl is empty");
            return;
        }

        // A token stays in the URL as sent when its value is missing. Example:
        // "…?ct=__CLICKTYPE__&e=__EXTINFO__" with clickValue "icon" and no extInfoValue becomes
        // "…?ct=icon&e=__EXTINFO__".
        if (clickUrl.contains(CLICK_TYPE_INVALID_VALUE) && !StringUtil.isNullString(clickValue)) {
            clickUrl = clickUrl.replace(CLICK_TYPE_INVALID_VALUE, clickValue);
        }

        if (clickUrl.contains(EXT_INFO_INVALID_VALUE) && !StringUtil.isNullString(extInfoValue)) {
            clickUrl = clickUrl.replace(EXT_INFO_INVALID_VALUE, extInfoValue);
        }

        // The GET outcome does not reach the caller, because neither handler method acts on it.
        HiboardHttpURLConnection connection = new HiboardHttpURLConnection(clickUrl);
        connection.get(new AbsResponsehandler() {
            @Override
            public void onSuccess(final int headers, String result) {

            }
            @Override
            public void onFailure(int statusCode, String error) {

            }
        });
    }

    /**
     * 上报AG的曝光事件
     *
     * @param showUrl showUrl
     * @param timeValue timeValue
     * @param extInfoValue extInfoValue
     */
    public void reportAgExposureEvent(String showUrl, final String timeValue, final String extInfoValue) {
        if (StringUtil.isNullString(showUrl)) {
            LogUtil.e(TAG, "reportAgExposureEvent showUrl is empty");
            return;
        }

        // Same flow as the click report, except the first token filled is __TIME__ with timeValue;
        // __CLICKTYPE__ is not touched here.
        if (showUrl.contains(TIME_INVALID_VALUE) && !StringUtil.isNullString(timeValue)) {
            showUrl = showUrl.replace(TIME_INVALID_VALUE, timeValue);
        }

        if (showUrl.contains(EXT_INFO_INVALID_VALUE) && !StringUtil.isNullString(extInfoValue)) {
            showUrl = showUrl.replace(EXT_INFO_INVALID_VALUE, extInfoValue);
        }

        HiboardHttpURLConnection connection = new HiboardHttpURLConnection(showUrl);
        connection.get(new AbsResponsehandler() {
            @Override
            public void onSuccess(final int headers, String result) {
            }
            @Override
            public void onFailure(int statusCode, String error) {
            }
        });
    }

    public static AgServerReportHelper getInstance() {
        // Returns the single instance built when ReportHelperHolder is first initialized, shared
        // by all callers.
        return ReportHelperHolder.get2();
    }

    public static class ReportHelperHolder {
        public static final AgServerReportHelper INSTANCE = new AgServerReportHelper();

        public static AgServerReportHelper get2() {
            return INSTANCE;
        }
    }
}
