/*
 * Stand-in for SafeIntent of Honor's secure-component kit (com.hihonor.secure): the same safe
 * extras reading as Huawei's kit stand-in.
 */
package com.hihonor.secure.android.common.intent;

import android.content.Intent;

public class SafeIntent extends com.huawei.secure.android.common.intent.SafeIntent {
    public SafeIntent(Intent intent) {
        super(intent);
    }
}
