/*
 * Stand-in for the Honor Health wear-kit SDK (com.hihonor.fitness): a notification from a device: its
 * type, error code and payload.
 */
package com.hihonor.fitness.notify;

public class Notify {
    private final int type;
    private final int errorCode;
    private final Object data;

    public Notify(int type, int errorCode, Object data) {
        this.type = type;
        this.errorCode = errorCode;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Object getData() {
        return data;
    }
}
