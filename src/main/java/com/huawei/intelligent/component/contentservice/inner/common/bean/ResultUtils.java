/*
 * Returns its argument unchanged, typed as the caller's T; null gives null.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

public abstract class ResultUtils {
    public static <T> T commonSetFunction(T set) {
        return set;
    }
}
