/*
 * Response that pairs a NewsCpData payload with a top-level ext string. Both are held by reference
 * and exposed through plain getters and setters.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsCpData;

public class CpStyleResponse extends PublicResponse {
    public NewsCpData data;
    /**
     * Sits beside data, not inside it.
     */
    public String ext;

    public NewsCpData getData() {
        return this.data;
    }

    public String getExt() {
        return this.ext;
    }

    public void setData(NewsCpData newsCpData) {
        this.data = newsCpData;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
