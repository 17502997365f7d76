/*
 * Callback contract for the outcome of an HTTP request. sendResponseMessage takes the final status
 * code and body, the other send methods report success, failure, cancel or retry, and the setters
 * choose pool-thread and synchronous delivery.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http;

import androidx.annotation.Keep;

@Keep
public interface ResponseHandlerInterface {
    boolean isUsePoolThread();

    boolean isUseSynchronousMode();

    void sendCancelMessage();

    void sendFailureMessage(int statusCode, String response);

    void sendResponseMessage(int statusCode, String response);

    void sendRetryMessage(int i);

    void sendSuccessMessage(int statusCode, String response);

    void setUsePoolThread(boolean usePoolThread);

    void setUseSynchronousMode(boolean useSynchronousMode);
}
