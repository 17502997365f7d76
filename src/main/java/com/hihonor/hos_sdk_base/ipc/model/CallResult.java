package com.hihonor.hos_sdk_base.ipc.model;

import android.os.Bundle;

/**
 * A result as the HOS manager sends it back: code, data (zipped when isZip), message and extras.
 */
public class CallResult {
    private int code;
    private String data;
    private String msg;
    private boolean zip;
    private Bundle bundle;

    public CallResult(int code, String data, String msg, boolean zip, Bundle bundle) {
        this.code = code;
        this.data = data;
        this.msg = msg;
        this.zip = zip;
        this.bundle = bundle;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean getZip() {
        return zip;
    }

    public void setZip(boolean zip) {
        this.zip = zip;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
