/*
 * Wraps a service reply as a success flag, an error code and a typed payload, and builds such
 * wrappers from JSON strings. Bean and list parsing go through ResponseHelper, while
 * jsonToResponse parses directly with Gson into a raw Response.
 */
package com.hihonor.fitness.api;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.hihonor.fitness.service.ResponseHelper;

import java.util.List;

@Keep
public class Response<T> {
    private static final String TAG = "Response";
    private boolean success;
    private T data;
    private int errorCode;

    /**
     * Marks the reply as failed with the given code and returns the same instance so calls can be
     * chained; data is left as it was.
     */
    public Response setUpError(int errCode) {
        this.errorCode = errCode;
        this.success = false;
        return this;
    }

    public static <T> Response<T> jsonToBeanResponse(String json, Class<T> classType) {
        return ResponseHelper.jsonToBeanResponse(json, classType);
    }

    public static Response<List<Integer>> jsonToIntegerListResponse(String json) {
        // A null json yields null here instead of being passed on to the helper.
        if (json == null) {
            return null;
        }
        return jsonToListResponse(json, Integer.class);
    }

    public static <T> Response<List<T>> jsonToListResponse(String json, Class<T> classType) {
        return ResponseHelper.jsonToListResponse(json, classType);
    }

    /**
     * Parsing into the raw class leaves data in whatever generic form Gson picks for an untyped
     * field; Gson returns null for a null or empty string.
     */
    public static Response jsonToResponse(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Response.class);
    }

    public T getData() {
        return this.data;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
