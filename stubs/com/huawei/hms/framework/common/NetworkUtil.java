/*
 * Stand-in for HMS's network framework helpers (com.huawei.hms.framework.common): the cell signal by radio. No modem
 * is here, so there are no readings (empty maps).
 */
package com.huawei.hms.framework.common;

import android.content.Context;
import java.util.Collections;
import java.util.Map;

public class NetworkUtil {
    public static Map<String, Integer> getLteSignalInfo(Context context) {
        return Collections.emptyMap();
    }

    public static Map<String, Integer> getNrSignalInfo(Context context) {
        return Collections.emptyMap();
    }
}
