/*
 * Carries a result code, stored by Result, together with the list of apps returned for a query.
 */
package com.huawei.fastengine.fastview.bean;

import java.util.List;

import unnamed.StringBuilderUtils;

/**
 * Search result
 *
 */
public class SearchResult extends Result {
    private List<AppInfo> mAppList;

    @Override
    public String toString() {
        return StringBuilderUtils.newBuilder("SearchResult {mCode=").append(getCode())
            .append("; mAppList=").append(mAppList)
            .append("}")
            .toString();
    }

    /**
     * Stores the given list reference as it is. Later changes the caller makes to the list show
     * through getAppList, and a null list is kept as null.
     */
    public SearchResult(int resultCode, List<AppInfo> appList) {
        super(resultCode);
        mAppList = appList;
    }

    public List<AppInfo> getAppList() {
        return mAppList;
    }

    public void setAppList(List<AppInfo> appList) {
        mAppList = appList;
    }
}
