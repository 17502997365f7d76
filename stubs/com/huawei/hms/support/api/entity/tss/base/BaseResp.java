/*
 * Stand-in for HMS's trusted-service API (com.huawei.hms.support.api.entity.tss): the base of its responses, with
 * the service's return code.
 */
package com.huawei.hms.support.api.entity.tss.base;

public abstract class BaseResp {
    private int rtnCode;

    public int getRtnCode() {
        return rtnCode;
    }

    public void setRtnCode(int rtnCode) {
        this.rtnCode = rtnCode;
    }
}
