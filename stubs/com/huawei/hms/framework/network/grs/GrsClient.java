/*
 * Stand-in for HMS's Global Route Service SDK (com.huawei.hms.framework.network.grs): the same
 * lookups as the Honor GRS stand-in, which find no route.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;

public class GrsClient extends com.hihonor.framework.network.grs.GrsClient {
    public GrsClient(Context context, GrsBaseInfo info) {
        super(context, info);
    }
}
