/*
 * Holds the key names for the server URLs and the SDK version, both as a string and as an integer
 * code.
 */
package com.huawei.openalliance.ad.constant;

public interface Config {
    String REQUEST_URL = "adxServer";

    String REPORT_URL = "eventServer";

    String PERMISSION_REQUEST_URL = "permissionServer";

    String DNKEEPER_URL = "dnkeeperServer";

    String CONFIG_URL = "configServer";

    String ANALYSIS_REPORT_URL = "analyticsServer";

    String CONSENT_CONFIG_URL = "consentConfigServer";

    String APP_INSLIST_CONFIG_URL = "appInsListConfigServer";

    String APP_DATA_REPORT_URL = "appDataServer";

    String SDK_VERSION = "3.4.54.306";

    /**
     * The SDK_VERSION parts 3, 04, 54 and 306 joined together give 30454306.
     */
    int SDK_VERSION_CODE = 30454306;
}
