/*
 * Base response handler that routes a finished HTTP response to one of two abstract callbacks,
 * onSuccess or onFailure, according to its status code. sendResponseMessage does the routing
 * through sendSuccessMessage and sendFailureMessage, and each of these calls its callback directly
 * on the calling thread. The pool-thread, synchronous-mode and retry hooks accept calls but do
 * nothing, and a cancel message is only logged.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.LogUtil;

@Keep
public abstract class AbsResponsehandler implements ResponseHandlerInterface {
    public static final int FAIL_CODE = 300;
    public static final String TAG = "AbsResponsehandler";

    /**
     * Always false, because setUsePoolThread ignores its argument.
     */
    @Override // com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.ResponseHandlerInterface
    public boolean isUsePoolThread() {
        return false;
    }

    @Override // com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.ResponseHandlerInterface
    public boolean isUseSynchronousMode() {
        return false;
    }

    @Override // com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.ResponseHandlerInterface
    public void sendCancelMessage() {
        LogUtil.i(TAG, "send cancel message");
    }

    @Override // com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.ResponseHandlerInterface
    public void sendFailureMessage(int statusCode, String response) {
        onFailure(statusCode, response);
    }

    @Override // com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.ResponseHandlerInterface
    public void sendResponseMessage(int statusCode, String response) {
        // If the calling thread has been interrupted, the response is dropped and neither
        // onSuccess nor onFailure runs.
        if (!Thread.currentThread().isInterrupted()) {
            // Codes of 300 and above are failures. For example, 299
            // goes to onSuccess and 300 goes to onFailure.
            if (statusCode >= FAIL_CODE) {
                sendFailureMessage(statusCode, response);
            } else {
                sendSuccessMessage(statusCode, response);
            }
        }
    }

    @Override // com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.ResponseHandlerInterface
    public void sendRetryMessage(int i) {
    }

    @Override // com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.ResponseHandlerInterface
    public void sendSuccessMessage(int statusCode, String response) {
        onSuccess(statusCode, response);
    }

    @Override // com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.ResponseHandlerInterface
    public void setUsePoolThread(boolean usePoolThread) {
    }

    @Override // com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.ResponseHandlerInterface
    public void setUseSynchronousMode(boolean useSynchronousMode) {
    }

    /**
     * Also called directly by HiboardHttpURLConnection with code 10088 and an empty message when
     * the URL is empty.
     */
    public abstract void onFailure(int statusCode, String message);

    public abstract void onSuccess(int statusCode, String body);
}
