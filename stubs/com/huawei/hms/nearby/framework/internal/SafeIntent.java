/*
 * Stand-in for SafeIntent of the HMS Nearby SDK (com.huawei.hms.nearby.framework.internal): the
 * same safe extras reading as the secure-component kit's stand-in.
 */
package com.huawei.hms.nearby.framework.internal;

import android.content.Intent;

public class SafeIntent extends com.huawei.secure.android.common.intent.SafeIntent {
    public SafeIntent(Intent intent) {
        super(intent);
    }
}
