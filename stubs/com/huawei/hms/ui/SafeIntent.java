/*
 * Stand-in for SafeIntent of Huawei Mobile Services (com.huawei.hms): the same safe extras reading
 * as the secure-component kit's stand-in.
 */
package com.huawei.hms.ui;

import android.content.Intent;

public class SafeIntent extends com.huawei.secure.android.common.intent.SafeIntent {
    public SafeIntent(Intent intent) {
        super(intent);
    }
}
