/*
 * Text view subclass whose static fontNameMap pairs each Hw font family name with its Hn
 * counterpart; the map is filled once, when the class is loaded.
 */
package com.huawei.intelligent.component.library.platform.widget;

import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.HashMap;

public class MultiPlatTextView extends HwTextView {
    public static final HashMap<String, String> fontNameMap = new HashMap<String, String>();

    static {
        fontNameMap.put("HwChinese-medium", "HnChinese-medium");
        fontNameMap.put("HwChinese-regular", "HnChinese-regular");
    }

    protected MultiPlatTextView() {
        super(null);
    }

}
