/*
 * Stand-in for the WisePlayer implementation's quality-metrics sink (com.huawei.wiseplayerimp):
 * handed the players' counters.
 */
package com.huawei.wiseplayerimp;

public interface ISqm {
    void sqmCountCallback(int what, Object info);
}
