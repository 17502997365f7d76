/*
 * Response whose data maps string keys to CategorySetData. The getter and setter hand over the
 * same HashMap instance, so changes made through either one show in the response.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

import com.huawei.intelligent.component.contentservice.inner.common.bean.CategorySetData;

import java.util.HashMap;

public class CategoryStyleResponse extends PublicResponse {
    public HashMap<String, CategorySetData> data;

    public HashMap<String, CategorySetData> getData() {
        return this.data;
    }

    public void setData(HashMap<String, CategorySetData> hashMap) {
        this.data = hashMap;
    }
}
