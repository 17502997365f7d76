package com.huawei.intelligent.component.instantaccess;

import com.huawei.intelligent.component.instantaccess.inner.model.DirectServiceInfo;

import java.util.List;

/**
 * Told the answer of an RTA (real-time ad) source query: its result code and the direct services
 * it found.
 */
public interface RtaSourceCallback {
    void onQueryRtaSourceResult(int code, List<DirectServiceInfo> directServiceInfo);
}
