/*
 * Holds a set of feed settings as public fields with matching accessors: a tab key, a page size, a
 * refresh count and four style lists. Nothing here parses, validates or copies data; each setter
 * stores the reference it is given, so later changes to a passed list show through this object.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

import com.huawei.intelligent.component.contentservice.inner.modules.main.constants.NewsTabStyle;

import java.util.List;

public class NewsCpData {
    public String newsSlideTabKey;

    /**
     * Defaults to 0 until set, and no range is enforced.
     */
    public int pageSize;

    public int refreshCount;

    public List<NewsStyle> newsStyle;

    public List<NewsStyle> newsAdStyle;

    public List<NewsTabStyle> newsTabStyle;

    /**
     * Read through getnewsShowUI and written through setNewsUiStyle; the two accessors have
     * unrelated names, so search for both when tracing this list.
     */
    public List<NewsUiStyle> mNewsUiStyle;

    public List<NewsStyle> getNewsAdStyle() {
        return newsAdStyle;
    }

    public void setNewsAdStyle(List<NewsStyle> newsAdStyle) {
        this.newsAdStyle = newsAdStyle;
    }

    public String getNewsSlideTabKey() {
        return this.newsSlideTabKey;
    }

    public void setNewsSlideTabKey(String newsSlideTabKey) {
        this.newsSlideTabKey = newsSlideTabKey;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRefreshCount() {
        return this.refreshCount;
    }

    public void setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
    }

    public List<NewsStyle> getNewsStyle() {
        return newsStyle;
    }

    public void setNewsStyle(List<NewsStyle> newsStyle) {
        this.newsStyle = newsStyle;
    }

    public List<NewsTabStyle> getNewsTabStyle() {
        return newsTabStyle;
    }

    public void setNewsTabStyle(List<NewsTabStyle> newsTabStyle) {
        this.newsTabStyle = newsTabStyle;
    }

    public List<NewsUiStyle> getnewsShowUI() {
        return mNewsUiStyle;
    }

    public void setNewsUiStyle(List<NewsUiStyle> idsAndStyle) {
        this.mNewsUiStyle = idsAndStyle;
    }
}
