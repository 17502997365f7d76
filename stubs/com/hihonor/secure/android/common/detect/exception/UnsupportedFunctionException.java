/*
 * Stand-in for UnsupportedFunctionException of Honor's secure-component kit (com.hihonor.secure):
 * thrown where a check can't be made on this device.
 */
package com.hihonor.secure.android.common.detect.exception;

public class UnsupportedFunctionException extends Exception {
    public UnsupportedFunctionException(String message) {
        super(message);
    }
}
