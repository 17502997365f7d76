/*
 * Request bean holding a Gson JsonArray of log entries plus reqId and infoId. Unlike the other
 * request beans, it does not implement Serializable. One setLogMessage overload replaces the array
 * wholesale; the other wraps a single JsonObject in a new one-element array.
 */
package com.hihonor.shortplay.net.request;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * LogRequest
 */
@Keep
public class LogRequest {
    private JsonArray logMessage;
    private String reqId;
    /**
     * infoId is read and written through getShortPlayId and setShortPlayId, so the accessor names
     * differ from the field name.
     */
    private String infoId;

    public JsonArray getLogMessage() {
        return logMessage;
    }

    public String getReqId() {
        return reqId;
    }

    public String getShortPlayId() {
        return infoId;
    }

    public void setLogMessage(JsonArray logMessage) {
        this.logMessage = logMessage;
    }

    /** setLogMessage */
    public void setLogMessage(JsonObject logContent) {
        // Each call builds a fresh array, so calling it twice keeps only the second entry instead
        // of appending to the first.
        JsonArray array = new JsonArray();
        array.add(logContent);
        this.logMessage = array;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setShortPlayId(String infoId) {
        this.infoId = infoId;
    }
}
