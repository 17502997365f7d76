/*
 * Collects the fields of one request (addresses, ids, attestation data, operator token, duration,
 * query list, flow properties and API type) together with the AccelerationResponse that goes with
 * it. The only logic beyond field access caps flow properties at 16 and returns an empty list when
 * none are set. toString renders most fields for logging but leaves out operatorToken and
 * queryList.
 */
package com.huawei.hms.framework.wlac.wrap;

import com.huawei.hms.framework.wlac.acce.AccelerationResponse;

import java.util.Collections;
import java.util.List;

public class RequestInfo {

    private String privateIpAddress;

    private String requestMethod;

    private String instanceId;

    private String traceId;

    private String keyAttenstation;

    private String deviceCertificate;

    private String operatorToken;

    /**
     * Defaults to Integer.MAX_VALUE (0x7fffffff) until setDuration is called.
     */
    private int duration = 0x7fffffff;

    private List<String> queryList;

    private List<FlowProperty> flowPropertyList;

    /**
     * Created eagerly, so getResponse returns non-null unless setResponse(null) has been called.
     */
    private AccelerationResponse response = new AccelerationResponse();

    private String apiType;

    public List<FlowProperty> getFlowProperties() {
        // When the list is unset, this returns the immutable Collections.emptyList, so callers can
        // iterate without a null check but must not add to the result.
        return flowPropertyList == null ? Collections.<FlowProperty>emptyList() : flowPropertyList;
    }

    public void setFlowProperties(List<FlowProperty> operatorFlows) {
        // A null argument throws NullPointerException here. Example: for a 20-element list,
        // elements 0 to 15 are kept.
        if (operatorFlows.size() > 16) {
            // subList returns a view backed by the caller's list. Later changes to that list show
            // through, and structural changes to it can make the view throw
            // ConcurrentModificationException.
            this.flowPropertyList = operatorFlows.subList(0, 16);
        } else {
            // A list of 16 or fewer elements is stored by reference, not copied.
            this.flowPropertyList = operatorFlows;
        }
    }

    @Override
    public String toString() {
        // flowPropertyList is printed directly, so it shows null when unset, unlike
        // getFlowProperties. response is printed through its own toString.
        final StringBuilder sb = new StringBuilder("RequestInfo{");
        sb.append("requestMethod='").append(requestMethod).append('\'');
        sb.append(", instanceId='").append(instanceId).append('\'');
        sb.append(", traceId='").append(traceId).append('\'');
        sb.append(", privateIpAddress='").append(privateIpAddress).append('\'');
        sb.append(", duration=").append(duration);
        sb.append('\'');
        sb.append(", response=").append(response);
        sb.append('\'');
        sb.append(", deviceCertificate='").append(deviceCertificate).append('\'');
        sb.append(", keyAttenstation='").append(keyAttenstation).append('\'');
        sb.append(", flowPropertyList=").append(flowPropertyList);
        sb.append('\'');
        sb.append(", apiType=").append(apiType);
        sb.append('}');
        return sb.toString();
    }

    public String getApiType() {
        return apiType;
    }

    public String getDeviceCertificate() {
        return deviceCertificate;
    }

    public int getDuration() {
        return duration;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getKeyAttenstation() {
        return keyAttenstation;
    }

    public String getOperatorToken() {
        return operatorToken;
    }

    public String getPrivateIpAddress() {
        return privateIpAddress;
    }

    public List<String> getQueryList() {
        return queryList;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public AccelerationResponse getResponse() {
        return response;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setApiType(String apiType) {
        this.apiType = apiType;
    }

    public void setDeviceCertificate(String deviceCertificate) {
        this.deviceCertificate = deviceCertificate;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setKeyAttenstation(String keyAttenstation) {
        this.keyAttenstation = keyAttenstation;
    }

    public void setOperatorToken(String operatorToken) {
        this.operatorToken = operatorToken;
    }

    public void setPrivateIpAddress(String privateIpAddress) {
        this.privateIpAddress = privateIpAddress;
    }

    public void setQueryList(List<String> queryList) {
        this.queryList = queryList;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setResponse(AccelerationResponse response) {
        this.response = response;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
