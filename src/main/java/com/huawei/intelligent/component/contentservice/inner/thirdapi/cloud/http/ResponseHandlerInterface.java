package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http;

import androidx.annotation.Keep;

@Keep
public interface ResponseHandlerInterface {
    boolean isUsePoolThread();

    boolean isUseSynchronousMode();

    void sendCancelMessage();

    void sendFailureMessage(int i, String str);

    /**
     * AbsResponsehandler routes this to the success or failure path by status code.
     */
    void sendResponseMessage(int i, String str);

    void sendRetryMessage(int i);

    void sendSuccessMessage(int i, String str);

    void setUsePoolThread(boolean z);

    void setUseSynchronousMode(boolean z);
}
