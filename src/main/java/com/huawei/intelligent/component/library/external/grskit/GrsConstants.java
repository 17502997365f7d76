/*
 * Holds only string constants for GRS requests (key names, an app name and service names) and
 * contains no logic. As static final String literals they are compile-time constants, so
 * referencing code compiles the values in, and changing one here requires that code to be rebuilt.
 */
package com.huawei.intelligent.component.library.external.grskit;

import androidx.annotation.Keep;

/**
 *  定义GRS 请求的常量
 */
@Keep
public class GrsConstants {
    public static final String GRS_URL_TMS = "";
    public static final String GRS_SERVICE_URL_NEWS = "serviceGrsUrl";
    public static final String GRS_URL_NEWS = "";
    public static final String GRS_URL_NEWS_LIST = "grsUrlList";
    public static final String GRS_URL_REPORT = "grsUrlReport";
    public static final String LAST_TIME_GRS_SUCCESS = "lastTimeGrsSuccess";
    public static final String LAST_TIME_GRS_SUCCESS_REPORT = "lastTimeGrsSuccessReport";
    public static final String LAST_TIME_SERVICE_GRS_SUCCESS = "lastTimeServiceGrsSuccess";
    public static final String GRS_CONSENT_URL_TMS = "grsConsentUrlTms";
    public static final String APP_NAME = "hiboard";
    public static final String OVERSEA_SIM_CODE = "oversea_simcode";
    public static final String SERVICE_NAME_TMS = "com.huawei.cloud.agreementservice";
    public static final String SERVICE_NAME_NEWS = "hiboardPlatform";
    public static final String SERVICE_NAME_REPORT = "";
}
