package com.huawei.wisevideo;

/**
 * A quality-monitoring value that a client asks the player service for in a batch
 * (ServiceBinder.batchSqmExecute). The key is the engine's id of the value: 0 is the startup
 * event, 3 the redirect count and 4 the effective-time download bytes (the ids the service's
 * engine proxy answers); the receiver's address and port take 1 and 2.
 */
public enum SQMGetParameter {
    SQM_GET_STARTUP_EVENT(0),
    RECEIVER_IP(1),
    RECEIVER_PORT(2),
    SQM_REDIRECTIMES_ONCE(3),
    SQM_EFFECTIVE_TIME_DOWNLOAD_SPEED(4);

    private final int key;

    SQMGetParameter(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
