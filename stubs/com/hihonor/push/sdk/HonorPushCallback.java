/*
 * Stand-in for Honor Push (com.hihonor.push.sdk), not rebuilt: told the result of a push call.
 */
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
