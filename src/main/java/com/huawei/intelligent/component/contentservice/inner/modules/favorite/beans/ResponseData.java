package com.huawei.intelligent.component.contentservice.inner.modules.favorite.beans;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response.PublicResponse;

/**
 * 新闻频道列表
 *
 */
@Keep
public class ResponseData extends PublicResponse {
    /**
     * 需要处理的结果具体信息
     */
    public ResponseBean data;
}
