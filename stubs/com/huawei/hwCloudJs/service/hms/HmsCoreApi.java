/*
 * Stand-in for HMS's web JavaScript bridge (com.huawei.hwCloudJs): the HMS core API a web page
 * may call, registered by class; its calls are not rebuilt.
 */
package com.huawei.hwCloudJs.service.hms;

public class HmsCoreApi {
}
