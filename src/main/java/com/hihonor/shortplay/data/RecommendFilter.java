/*
 * Holds one page of recommended short plays as raw ShortPlayListBean entries plus two string
 * fields, and converts those entries into ShortPlayDetail objects on demand. The conversion runs
 * inside getDetailList on every call: when the bean list has entries, a new detail list replaces
 * the stored one; otherwise the stored detail list, null or whatever setDetailList last put there,
 * is returned unchanged. Edits made to details from an earlier call are therefore dropped the next
 * time the bean list has entries.
 */
package com.hihonor.shortplay.data;

import androidx.annotation.Keep;

import com.hihonor.shortplay.common.util.ArrayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * RecommendFilter
 */
@Keep
public class RecommendFilter implements Serializable {
    private static final long serialVersionUID = -4342060066705262214L;

    private List<ShortPlayListBean> shortPlayList;
    private List<ShortPlayDetail> detailList;
    /**
     * hasMore and offset are stored and returned as strings without parsing.
     */
    private String hasMore;
    private String offset;

    /**
     * Copies fourteen fields from each bean into a new ShortPlayDetail, keeping list order, and
     * stores the result through setDetailList. Fields the beans lack, such as respPos,
     * categoryName, coverImages, order, the direction tokens, bingeStatus, the time strings,
     * episodeId and episodeDetails, stay at their defaults.
     */
    private void transform() {
        List<ShortPlayListBean> shortPlayListBeanList = getShortPlayList();
        // When ArrayUtil.isEmpty reports the list empty the whole block is skipped, so detailList
        // keeps its previous value instead of being cleared.
        if (!ArrayUtil.isEmpty(shortPlayListBeanList)) {
            List<ShortPlayDetail> detailList = new ArrayList<>();
            // A null element would throw NullPointerException on its first getter call, stopping
            // the conversion before setDetailList runs.
            for (ShortPlayListBean shortPlayListBean : shortPlayListBeanList) {
                ShortPlayDetail shortPlayDetail = new ShortPlayDetail();
                shortPlayDetail.setShortPlayId(shortPlayListBean.getShortPlayId());
                shortPlayDetail.setGroupId(shortPlayListBean.getGroupId());
                shortPlayDetail.setShortPlayName(shortPlayListBean.getShortPlayName());
                shortPlayDetail.setCoverUrl(shortPlayListBean.getCoverUrl());
                shortPlayDetail.setStatus(shortPlayListBean.getStatus());
                shortPlayDetail.setUpdateStatus(shortPlayListBean.getUpdateStatus());
                shortPlayDetail.setEpisodeCount(shortPlayListBean.getEpisodeCount());
                shortPlayDetail.setBrief(shortPlayListBean.getBrief());
                shortPlayDetail.setCategory(shortPlayListBean.getCategory());
                shortPlayDetail.setStartEpisodeId(shortPlayListBean.getStartEpisodeId());
                shortPlayDetail.setKeywords(shortPlayListBean.getKeywords());
                shortPlayDetail.setGender(shortPlayListBean.getGender());
                shortPlayDetail.setReadCount(shortPlayListBean.getReadCount());
                shortPlayDetail.setReqId(shortPlayListBean.getReqId());
                detailList.add(shortPlayDetail);
            }
            // Replaced wholesale: with three beans, each call stores a fresh list of three new
            // ShortPlayDetail objects, not the list from the previous call.
            setDetailList(detailList);
        }
    }

    public List<ShortPlayDetail> getDetailList() {
        // Runs the conversion first, so this getter overwrites detailList as a side effect and
        // allocates new objects on every call.
        transform();
        return detailList;
    }

    public String getHasMore() {
        return hasMore;
    }

    public String getOffset() {
        return offset;
    }

    public List<ShortPlayListBean> getShortPlayList() {
        return shortPlayList;
    }

    /**
     * A list set here survives only while shortPlayList is empty; the next getDetailList call with
     * entries overwrites it.
     */
    public void setDetailList(List<ShortPlayDetail> detailList) {
        this.detailList = detailList;
    }

    public void setHasMore(String hasMore) {
        this.hasMore = hasMore;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setShortPlayList(List<ShortPlayListBean> shortPlayList) {
        this.shortPlayList = shortPlayList;
    }

    /**
     * Declared as an inner, non-static class, so every instance holds a reference to an enclosing
     * RecommendFilter and can only be created through one; serializing a bean also serializes that
     * enclosing object.
     */
    @Keep
    public class ShortPlayListBean implements Serializable {
        private long shortPlayId;

        private String groupId;

        private String shortPlayName;

        private String coverUrl;

        private int status;

        private int updateStatus;

        /**
         * episodeCount, gender and readCount are ints and pass to ShortPlayDetail's int setters
         * unchanged.
         */
        private int episodeCount;

        private String brief;

        private String category;

        private String startEpisodeId;

        private String keywords;

        private int gender;

        private int readCount;

        private String reqId;

        public String getBrief() {
            return brief;
        }

        public String getCategory() {
            return category;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getEpisodeCount() {
            return episodeCount;
        }

        public int getGender() {
            return gender;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getKeywords() {
            return keywords;
        }

        public int getReadCount() {
            return readCount;
        }

        public String getReqId() {
            return reqId;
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

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setEpisodeCount(int episodeCount) {
            this.episodeCount = episodeCount;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public void setReqId(String reqId) {
            this.reqId = reqId;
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
    }
}
