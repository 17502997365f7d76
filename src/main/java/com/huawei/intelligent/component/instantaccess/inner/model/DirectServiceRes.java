/*
 * Wraps a direct-service response: a sub return code and description as strings, plus the list of
 * DirectServiceInfo entries. The getters return the stored list itself, not a copy.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

import java.util.List;

/**
 * 直答服务信息
 *
 */

public class DirectServiceRes {
    public String subRtnCode;

    public String subRtnDesc;

    public List<DirectServiceInfo> directServices;

    @Override
    public String toString() {
        // Prints the list through each entry's DirectServiceInfo.toString, so the output grows
        // with the number of services.
        return "DirectServiceRes{" + "subRtnCode='" + subRtnCode + '\'' + ", subRtnDesc='"
            + subRtnDesc + '\'' + ", directServices=" + directServices + '}';
    }

    public List<DirectServiceInfo> getDirectServices() {
        return directServices;
    }

    public String getSubRtnCode() {
        return subRtnCode;
    }

    public String getSubRtnDesc() {
        return subRtnDesc;
    }

    public void setDirectServices(List<DirectServiceInfo> directServices) {
        this.directServices = directServices;
    }

    public void setSubRtnCode(String subRtnCode) {
        this.subRtnCode = subRtnCode;
    }

    public void setSubRtnDesc(String subRtnDesc) {
        this.subRtnDesc = subRtnDesc;
    }
}
