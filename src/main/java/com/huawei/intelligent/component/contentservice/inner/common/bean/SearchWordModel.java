/*
 * Extends NewsModel with a list of search word entries, held in a public field with an accessor
 * pair; the setter stores the list reference as given.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

import com.huawei.intelligent.component.contentservice.inner.modules.detail.beans.SearchWordInfo;

import java.util.List;

/**
 * 搜索词model
 *
 */
public class SearchWordModel extends NewsModel {
    public List<SearchWordInfo> searchWordList;

    public List<SearchWordInfo> getSearchWordList() {
        return searchWordList;
    }

    public void setSearchWordList(List<SearchWordInfo> searchWordList) {
        this.searchWordList = searchWordList;
    }
}
