/*
 * Stand-in for the YOYO card manager SDK's models (com.hihonor.assistant.cardmgrsdk): the service behind a recommended
 * widget.
 */
package com.hihonor.assistant.cardmgrsdk.model.recommend;

public class ServiceInfo {
    private String serviceType;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
