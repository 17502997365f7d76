package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

/**
 * The data of a news search-words response. No caller reads its fields, so Gson fills none.
 */
public class NewsSearchWordsResponse {
}
