/*
 * Stand-in for HwColumnSystem of Huawei's UI kit (com.huawei.uikit): the same layout grid as the
 * Honor kit's stand-in.
 */
package com.huawei.uikit.hwcolumnsystem.widget;

import android.content.Context;

public class HwColumnSystem extends com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem {
    public HwColumnSystem(Context context) {
        super(context);
    }

    public HwColumnSystem(Context context, String grid) {
        super(context, grid);
    }
}
