/*
 * Stand-in for the Huawei phone framework's extension API (com.huawei.android): system properties, read from
 * the platform's.
 */
package com.huawei.android.os;

public class SystemPropertiesEx extends com.hihonor.android.os.SystemPropertiesEx {
}
