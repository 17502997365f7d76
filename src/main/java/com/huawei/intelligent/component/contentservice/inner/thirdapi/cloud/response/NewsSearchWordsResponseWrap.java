/*
 * Response whose data field holds a NewsSearchWordsResponse. The SerializedName annotation binds
 * that field to the JSON key data for Gson, so renaming the Java field keeps the same key.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

import com.google.gson.annotations.SerializedName;

public class NewsSearchWordsResponseWrap extends PublicResponse {
    @SerializedName("data")
    public NewsSearchWordsResponse data;

    public NewsSearchWordsResponse getData() {
        return this.data;
    }

    public void setData(NewsSearchWordsResponse newsSearchWordsResponse) {
        this.data = newsSearchWordsResponse;
    }
}
