/*
 * Serializable description of one short play: identity, name, cover, status, counts, category,
 * gender and request id, plus optional position, time, direction-token, binge and episode fields.
 * RecommendFilter fills the first fourteen of these from its list beans and leaves the rest at
 * defaults, so code reading fields such as respPos, order or episodeDetails must handle 0 and
 * null. Every accessor reads or writes its field directly, with no validation or copying.
 */
package com.hihonor.shortplay.data;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * ShortPlayDetail
 */
@Keep
public class ShortPlayDetail implements Serializable {
    /**
     * Fixed serialization id, so serialized instances stay readable after compatible changes such
     * as added fields, as long as this value is kept.
     */
    private static final long serialVersionUID = 361232869281732667L;

    private long shortPlayId;

    private String groupId;

    private String shortPlayName;

    private String coverUrl;

    private int status;

    private int updateStatus;

    /**
     * An int here, whereas EpisodeDetails keeps its episode count as a String.
     */
    private int episodeCount;

    private String brief;

    private String category;

    /**
     * startEpisodeId is a String while episodeId below is a long; nothing here converts one into
     * the other.
     */
    private String startEpisodeId;

    private String keywords;

    private int gender;

    private int readCount;

    private String reqId;

    /**
     * Not copied by RecommendFilter's conversion, so details built there have respPos 0 until a
     * caller sets it.
     */
    private int respPos;

    private String categoryName;

    private String coverImages;

    private int order;

    /**
     * createTime, updateTime and historyDataTime are kept as strings and never parsed here.
     */
    private String createTime;

    private String updateTime;

    /**
     * Both tokens are longs defaulting to 0 and are only stored and returned by this class.
     */
    private long preNextDirectionUpToken;

    private long preNextDirectionDownToken;

    private int bingeStatus;

    private String historyDataTime;

    /**
     * Has a getter and setter but, like episodeDetails, gets no value from the conversion in
     * RecommendFilter.
     */
    private long episodeId;

    /**
     * Serializing a ShortPlayDetail also writes this object, so a non-null value must itself be
     * serializable through Java serialization or writing fails with NotSerializableException.
     */
    private EpisodeDetails episodeDetails;

    public int getBingeStatus() {
        return bingeStatus;
    }

    public String getBrief() {
        return brief;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCoverImages() {
        return coverImages;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public EpisodeDetails getEpisodeDetails() {
        return episodeDetails;
    }

    public long getEpisodeId() {
        return episodeId;
    }

    public int getGender() {
        return gender;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getHistoryDataTime() {
        return historyDataTime;
    }

    public String getKeywords() {
        return keywords;
    }

    public int getOrder() {
        return order;
    }

    public long getPreNextDirectionDownToken() {
        return preNextDirectionDownToken;
    }

    public long getPreNextDirectionUpToken() {
        return preNextDirectionUpToken;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getReqId() {
        return reqId;
    }

    public int getRespPos() {
        return respPos;
    }

    public long getShortPlayId() {
        return shortPlayId;
    }

    public String getShortPlayName() {
        return shortPlayName;
    }

    public String getStartEpisodeId() {
        return startEpisodeId;
    }

    public int getStatus() {
        return status;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setBingeStatus(int bingeStatus) {
        this.bingeStatus = bingeStatus;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCoverImages(String coverImages) {
        this.coverImages = coverImages;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setEpisodeDetails(EpisodeDetails episodeDetails) {
        this.episodeDetails = episodeDetails;
    }

    public void setEpisodeId(long episodeId) {
        this.episodeId = episodeId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHistoryDataTime(String historyDataTime) {
        this.historyDataTime = historyDataTime;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPreNextDirectionDownToken(long preNextDirectionDownToken) {
        this.preNextDirectionDownToken = preNextDirectionDownToken;
    }

    public void setPreNextDirectionUpToken(long preNextDirectionUpToken) {
        this.preNextDirectionUpToken = preNextDirectionUpToken;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setRespPos(int respPos) {
        this.respPos = respPos;
    }

    public void setShortPlayId(long shortPlayId) {
        this.shortPlayId = shortPlayId;
    }

    public void setShortPlayName(String shortPlayName) {
        this.shortPlayName = shortPlayName;
    }

    public void setStartEpisodeId(String startEpisodeId) {
        this.startEpisodeId = startEpisodeId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
