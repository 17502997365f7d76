package com.hihonor.shortplay.net.response;

import androidx.annotation.Keep;

/**
 * BaseResponse
 *
 */
@Keep
public class BaseResponse extends RequestBaseResponse<BaseResponse.Data> {

    /** Data Response */
    @Keep
    public static class Data {

    }
}
