/*
 * Stand-in for the Huawei phone framework's extension API (com.huawei.android): thrown where an extension call
 * is not on this system.
 */
package com.huawei.android.util;

public class NoExtAPIException extends RuntimeException {
    public NoExtAPIException(String message) {
        super(message);
    }
}
