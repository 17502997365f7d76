/*
 * Fixed status codes with messages, plus a builder that wraps one of them in a SceneResponse
 * inside a new Bundle under EXTRA_SCENE_RESPONSE. The shorter build overloads fill in a null
 * addition and an empty extra, so every call ends in the three-argument form.
 */
package com.hihonor.sceneservice.client.domain;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.hihonor.sceneservice.client.entity.SceneResponse;

/**
 * 返回信息调用公共类
 *
 */
@Keep
public enum SceneResponseEnum {
    OK(200, "OK"),
    PART_OK(201, "Part OK"),
    BadRequest(400, "Bad Request"),
    Unauthorized(401, "Unauthorized"),
    Forbidden(402, "Forbidden"),
    NotFound(404, "Not Found"),
    MethodNotAllowed(405, "Method Not Allowed"),
    NotAcceptable(406, "Not Acceptable"),
    Conflict(409, "Conflict"),
    Precondition(412, "Precondition"),
    ExpectationFailed(417, "Expectation Failed"),
    ServerInternalError(500, " Server Internal Error"),
    NotImplemented(501, "Not Implemented"),
    BadGateway(502, "Bad Gateway"),
    ServiceUnavailable(503, "Service Unavailable"),
    GatewayTimeout(504, "Gateway Time-out"),
    ServerUnauthorized(505, "Server unauthorized");

    private final int code;

    private final String message;

    SceneResponseEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static Bundle build(SceneResponseEnum result) {
        return build(result, null, "");
    }

    public static Bundle build(SceneResponseEnum result, String addition) {
        return build(result, addition, "");
    }

    /**
     * For example, build(NotFound, "no scene", "") gives code 404 and message "Not Found; no
     * scene", while a null or empty addition keeps the bare message. extra is stored as given, and
     * each call makes a new Bundle and a new SceneResponse.
     */
    public static Bundle build(SceneResponseEnum result, String addition, String extra) {
        Bundle bundle = new Bundle();
        SceneResponse response = new SceneResponse();
        response.setCode(result.getCode());
        if (addition != null && !addition.isEmpty()) {
            response.setMessage(result.getMessage() + "; " + addition);
        } else {
            response.setMessage(result.getMessage());
        }
        response.setExtra(extra);
        bundle.putParcelable(SceneConstant.EXTRA_SCENE_RESPONSE, response);
        return bundle;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
