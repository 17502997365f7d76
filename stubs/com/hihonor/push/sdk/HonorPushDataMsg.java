/*
 * Stand-in for Honor Push (com.hihonor.push.sdk), not rebuilt: a data message as the push service delivers it.
 */
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
    private long msgId;
    private String data;

    public long getMsgId() {
        return msgId;
    }

    public String getData() {
        return data;
    }
}
