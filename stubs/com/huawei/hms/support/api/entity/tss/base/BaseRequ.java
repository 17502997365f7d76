/*
 * Stand-in for HMS's trusted-service API (com.huawei.hms.support.api.entity.tss): the base of its requests, which
 * write themselves as JSON.
 */
package com.huawei.hms.support.api.entity.tss.base;

public abstract class BaseRequ {
    public abstract String toJson();
}
