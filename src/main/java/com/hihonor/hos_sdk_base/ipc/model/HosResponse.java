package com.hihonor.hos_sdk_base.ipc.model;

/**
 * The HOS manager's answer to a HosRequest; code 200 is success.
 */
public class HosResponse {
    private final int code;
    private final String message;
    private final String data;

    public HosResponse(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String toString() {
        return "HosResponse(code=" + code + ", message=" + message + ")";
    }
}
