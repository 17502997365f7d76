/*
 * Stand-in for HMS's Global Route Service SDK (com.huawei.hms.framework.network.grs): the same
 * asker's info as the Honor GRS stand-in.
 */
package com.huawei.hms.framework.network.grs;

public class GrsBaseInfo extends com.hihonor.framework.network.grs.GrsBaseInfo {
}
