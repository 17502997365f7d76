package com.hihonor.shortplay.net.response;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * RequestBaseResponse
 *
 */
@Keep
public class RequestBaseResponse<T> implements Serializable {
    /**
     * resultCode is boxed so an unset code stays null and can be told apart from 0.
     */
    private Integer resultCode;

    private String message;
    /**
     * response data.
     */
    private T data;

    /**
     * get data
     *
     * @return data
     */
    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * resultCode
     *
     * @return resultCode
     */
    public Integer getResultCode() {
        return resultCode;
    }

    /**
     * ResultCode Is Success
     *
     * @return boolean
     */
    public boolean isSuccess() {
        // The null check comes first because unboxing a null Integer throws. The Integer is
        // unboxed for ==, so this compares values, and only 0 counts as success.
        return resultCode != null && resultCode == 0;
    }
    /**
     * setData
     *
     * @param data data
     */
    public void setData(T data) {
        this.data = data;
    }
    /**
     * setMessage
     *
     * @param message message
     */
    public void setMessage(String message) {
        this.message = message;
    }
    /**
     * setResultCode
     *
     * @param resultCode resultCode
     */
    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }
}
