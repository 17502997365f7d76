/*
 * Serializable request bean holding cpId, a short play id and a short play name as strings. Values
 * go in through the setters and come back through the getters. @Keep keeps the class from being
 * stripped during build-time minification.
 */
package com.hihonor.shortplay.net.request;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * BingeWatchBody
 *
 */
@Keep
public class BingeWatchBody implements Serializable {
    /**
     * All three fields stay null until their setters are called.
     */
    private String cpId;
    private String shortPlayId;
    private String shortPlayName;

    public String getCpId() {
        return cpId;
    }

    public String getShortPlayId() {
        return shortPlayId;
    }

    public String getShortPlayName() {
        return shortPlayName;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setShortPlayId(String shortPlayId) {
        this.shortPlayId = shortPlayId;
    }

    public void setShortPlayName(String shortPlayName) {
        this.shortPlayName = shortPlayName;
    }
}
