/*
 * Adds a next-page indicator to a search result so that a recommendation list can be paged. The
 * code and the app list are held by the parent classes.
 */
package com.huawei.fastengine.fastview.bean;

import java.util.List;

import unnamed.BufferingLogFormatter;
import unnamed.StringBuilderUtils;

/**
 * RecommendResult
 */
public class RecommendResult extends SearchResult {
    /**
     * Kept as an int rather than a boolean. This class only stores the value and does not
     * interpret it.
     */
    private int mHasNextPage;

    @Override
    public String toString() {
        // The builder is finished by BufferingLogFormatter.append, which receives the flag value
        // and the closing brace.
        return BufferingLogFormatter.append(
            StringBuilderUtils.newBuilder("RecommendResult{mCode=").append(getCode())
                .append("; mAppList=").append(getAppList())
                .append("; mHasNextPage="), mHasNextPage, "}");
    }

    public RecommendResult(int resultCode, List<AppInfo> appList, int hasNextPage) {
        super(resultCode, appList);
        mHasNextPage = hasNextPage;
    }

    public int getHasNextPage() {
        return mHasNextPage;
    }

    public void setHasNextPage(int hasNextPage) {
        mHasNextPage = hasNextPage;
    }
}
