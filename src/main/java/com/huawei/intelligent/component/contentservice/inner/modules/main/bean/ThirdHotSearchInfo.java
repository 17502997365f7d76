/*
 * Hot search entry that extends HotSearchWord with a sequence number, title, rolling duration,
 * light and dark image links, a display size and a row count. It overrides getSource and
 * setSource, so reads and writes of the source through these methods use this class's own source
 * field.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.bean;

import com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model.HotSearchWord;

/**
 * ThirdHotSearchInfo实体类
 *
 */
public class ThirdHotSearchInfo extends HotSearchWord {

    public int seqNum;
    public String source;
    public String title;
    /**
     * Kept as a string; this class does no parsing of the duration.
     */
    public String rollingDur;
    public String imageUrl;
    public String darkImageUrl;
    public int showSize;
    public int rows;

    public int getSeqNum() {
        return seqNum;
    }

    @Override
    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getRollingDur() {
        return rollingDur;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDarkImageUrl() {
        return darkImageUrl;
    }

    public int getShowSize() {
        return showSize;
    }

    public int getRows() {
        return rows;
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }

    /**
     * Writes only this class's source field, which the overridden getSource above returns.
     */
    @Override
    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRollingDur(String rollingDur) {
        this.rollingDur = rollingDur;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDarkImageUrl(String darkImageUrl) {
        this.darkImageUrl = darkImageUrl;
    }

    public void setShowSize(int showSize) {
        this.showSize = showSize;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
