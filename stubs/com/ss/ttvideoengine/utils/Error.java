/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): an engine error, with its code and description.
 */
package com.ss.ttvideoengine.utils;

public class Error {
    public final int code;
    public final String description;

    public Error(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
