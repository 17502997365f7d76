/*
 * Response that carries a list of NewsModel items, an ext string and a separate NewsModel kept as
 * search-word data. All three are exposed through plain getters and setters.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import java.util.List;

public class QueryNewsDataResponse extends PublicResponse {
    /**
     * Starts as null, so getData returns null until a list is set, and callers must check before
     * iterating.
     */
    public List<NewsModel> datas = null;
    /**
     * Starts as an empty string, unlike the other two fields, so getExt is non-null unless null is
     * set explicitly.
     */
    public String ext = "";
    public NewsModel mSearchWordData;

    public List<NewsModel> getData() {
        return this.datas;
    }

    public String getExt() {
        return this.ext;
    }

    public NewsModel getSearchWordData() {
        return this.mSearchWordData;
    }

    public void setData(List<NewsModel> list) {
        this.datas = list;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setSearchWordData(NewsModel newsModel) {
        this.mSearchWordData = newsModel;
    }
}
