/*
 * Response that carries FeedSourceModel entries in mDatas. Its getter and setter drop the m prefix
 * and pass the list instance through without copying.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

import com.huawei.intelligent.component.contentservice.inner.common.bean.FeedSourceModel;

import java.util.List;

public class FeedSourceReponse extends PublicResponse {
    public List<FeedSourceModel> mDatas;

    public List<FeedSourceModel> getDatas() {
        return this.mDatas;
    }

    public void setDatas(List<FeedSourceModel> list) {
        this.mDatas = list;
    }
}
