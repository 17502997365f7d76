package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

/**
 * Base of the cloud's JSON responses: each subclass holds its own body fields, and the
 * callbacks (PublicResponseHandle, AdsReturnDataHandle) hand responses on under this type.
 */
public class PublicResponse {
}
