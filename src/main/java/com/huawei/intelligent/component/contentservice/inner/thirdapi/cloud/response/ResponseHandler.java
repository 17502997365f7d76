/*
 * Abstract HTTP response handler that turns a JSON body into an AgreementTypeResponse for a
 * subclass. onSuccess logs the body and parses it with GsonUtil. Only when parsing produces a
 * value does it pass the status code and response on to the subclass's onResult. onFailure only
 * logs the status code and never reaches onResult.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

import com.google.gson.reflect.TypeToken;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.http.AbsResponsehandler;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.GsonUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import unnamed.LogFormatter;


public abstract class ResponseHandler extends AbsResponsehandler {
    public static final String TAG = "ResponseHandler";

    private void dispatchResult(int statusCode, AgreementTypeResponse agreementTypeResponse) {
        onResult(statusCode, agreementTypeResponse);
    }

    @Override
    public void onFailure(int statusCode, String message) {
        LogFormatter.log("request failure, statusCode is ", statusCode, TAG);
    }

    /**
     * Called only from onSuccess after a successful parse, never for failures.
     */
    public abstract void onResult(int statusCode, AgreementTypeResponse agreementTypeResponse);

    @Override
    public void onSuccess(int statusCode, String body) {
        LogUtil.i(TAG, "type is " + body);
        // If parsing yields no value, ifPresent skips the callback, so a malformed body produces
        // no onResult call at all.
        GsonUtil.fromJson(body, new TypeToken<AgreementTypeResponse>() {
        }).ifPresent(response -> dispatchResult(statusCode, response));
    }
}
