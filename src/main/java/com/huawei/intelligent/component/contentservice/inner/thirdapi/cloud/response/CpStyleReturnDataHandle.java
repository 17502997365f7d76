/*
 * Callback that receives either a list of NewsStyle entries or an int error code.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsStyle;

import java.util.List;

public interface CpStyleReturnDataHandle {
    void onDone(List<NewsStyle> list);

    void onFailure(int errorCode);
}
