/*
 * A read-only record of a wearable device with six fields, each exposed by a getter; this class
 * has no setters and never assigns them.
 */
package com.hihonor.fitness.api;

import androidx.annotation.Keep;

/**
 * A wearable device as the health service reports it.
 */
@Keep
public class Device {
    private String id;

    private String name;

    private String model;

    private int productType;

    /**
     * Boxed, unlike productType, so getConnected can return null when no value was set.
     */
    private Boolean connected;

    private String iotProductType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public int getProductType() {
        return productType;
    }

    public Boolean getConnected() {
        return connected;
    }

    public String getIotProductType() {
        return iotProductType;
    }
}
