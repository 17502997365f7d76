/*
 * Serializable request bean with cpId as a String, order as an int and shortPlayId as a long. The
 * other request beans carry shortPlayId as a String, but this one holds it as a number, so unset
 * numeric fields read as 0 rather than null.
 */
package com.hihonor.shortplay.net.request;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * UnlockPlayRequest
 */
@Keep
public class UnlockPlayRequest implements Serializable {
    private String cpId;
    private int order;
    private long shortPlayId;

    public String getCpId() {
        return cpId;
    }

    public int getOrder() {
        return order;
    }

    public long getShortPlayId() {
        return shortPlayId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setShortPlayId(long shortPlayId) {
        this.shortPlayId = shortPlayId;
    }
}
