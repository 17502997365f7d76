/*
 * Carries the fields that describe one direct-service entry for the ad API: entry id, entry name,
 * service source, service name, service id and display position. Entry id, entry name, source and
 * position start with preset values ("H00", "main_page", "1" and 0), while service name and id
 * start as null until a setter assigns them. toString renders every field for logging.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

import unnamed.LogMessageBuilder;

/**
 * 直达服务广告APi数据
 */
public class HonorInstantDataBean {
    /**
     * tpId：直达入口
     */
    public String tpId = "H00";
    /**
     * tpName:直达入口端名
     */
    public String tpName = "main_page";
    /**
     * 直达服务来源
     */
    public String serviceSource = "1";
    /**
     * 直达服务名
     */
    public String serviceName;
    /**
     * 直达服务id
     */
    public String serviceId;
    /**
     * 直达入口展示位置
     */
    public int position = 0;

    public int getPosition() {
        return position;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceSource() {
        return serviceSource;
    }

    public String getTpId() {
        return tpId;
    }

    public String getTpName() {
        return tpName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceSource(String serviceSource) {
        this.serviceSource = serviceSource;
    }

    public void setTpId(String tpId) {
        this.tpId = tpId;
    }

    public void setTpName(String tpName) {
        this.tpName = tpName;
    }

    @Override
    public String toString() {
        // The log label reads HonorIAccAdDataBean, not the class name. Each string field goes
        // through LogMessageBuilder.appendField, and position is appended last, wrapped in single
        // quotes although it is an int.
        final StringBuilder sb = LogMessageBuilder.create("HonorIAccAdDataBean{tpId='");
        LogMessageBuilder.appendField(sb, this.tpId, '\'', ", tpName='");
        LogMessageBuilder.appendField(sb, this.tpName, '\'', ", serviceSource='");
        LogMessageBuilder.appendField(sb, this.serviceSource, '\'', ", serviceName='");
        LogMessageBuilder.appendField(sb, this.serviceName, '\'', ", serviceId='");
        LogMessageBuilder.appendField(sb, this.serviceId, '\'', ", position='");
        return sb.append(this.position)
                .append('\'')
                .append('}')
                .toString();
    }
}
