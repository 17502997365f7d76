/*
 * Holds one episode of a short play together with its series fields, a nested VideoDetailBean
 * describing the video, and boolean flags that callers flip once play, show and stop events are
 * reported. It extends VideoItem and implements Item, answering the two Item queries with fixed
 * values. All state is plain fields read and written through getters and setters with no checks,
 * so a freshly built instance has nulls, zeros and false until a caller fills it.
 */
package com.hihonor.shortplay.data;

import androidx.annotation.Keep;

import com.hihonor.shortplay.common.bean.Item;
import com.hihonor.shortplay.player.bean.VideoItem;

import java.io.Serializable;

/**
 * EpisodeDetails
 */
@Keep
public class EpisodeDetails extends VideoItem implements Item {
    private static final long serialVersionUID = 6291591922636512624L;

    private String reqId;

    private long shortPlayId;

    private String shortPlayName;

    private String coverImages;

    /**
     * Kept as a String here, while ShortPlayDetail stores its episode count as an int; nothing in
     * this class converts between them.
     */
    private String episodeCount;

    private String brief;

    private long episodeId;

    private String episodeTitle;

    private int order;

    private int updateStatus;

    private int bingeStatus;

    private String category;

    /**
     * Null until setVideoDetail is called; this class never builds one itself.
     */
    private VideoDetailBean videoDetail;

    /**
     * This and the next two report flags start false and change only through their setters, so a
     * caller that checks a flag before reporting and sets it afterwards reports each event once
     * per instance.
     */
    private boolean playReported;

    private boolean showReported;

    private boolean stopReported;

    /**
     * The getter is isPaid() and the setter is setIsPaid(boolean), so the accessor pair does not
     * share one property name.
     */
    private boolean isPaid;

    private boolean locked;

    private boolean manual;

    public long getShortPlayId() {
        return shortPlayId;
    }

    /**
     * No-argument constructor; it sets nothing, leaving every field at its Java default.
     */
    public EpisodeDetails() {
    }

    public void setShortPlayId(long shortPlayId) {
        this.shortPlayId = shortPlayId;
    }

    public String getShortPlayName() {
        return shortPlayName;
    }

    public void setShortPlayName(String shortPlayName) {
        this.shortPlayName = shortPlayName;
    }

    public String getCoverImages() {
        return coverImages;
    }

    public void setCoverImages(String coverImages) {
        this.coverImages = coverImages;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public long getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(long episodeId) {
        this.episodeId = episodeId;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getEpisodeCount() {
        return episodeCount;
    }

    public void setEpisodeCount(String episodeCount) {
        this.episodeCount = episodeCount;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public int getBingeStatus() {
        return bingeStatus;
    }

    public void setBingeStatus(int bingeStatus) {
        this.bingeStatus = bingeStatus;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public VideoDetailBean getVideoDetail() {
        return videoDetail;
    }

    public void setVideoDetail(VideoDetailBean videoDetail) {
        this.videoDetail = videoDetail;
    }

    public boolean isPlayReported() {
        return playReported;
    }

    public void setPlayReported(boolean playReported) {
        this.playReported = playReported;
    }

    public boolean isShowReported() {
        return showReported;
    }

    public void setShowReported(boolean showReported) {
        this.showReported = showReported;
    }

    public boolean isStopReported() {
        return stopReported;
    }

    public void setStopReported(boolean stopReported) {
        this.stopReported = stopReported;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setIsPaid(boolean paid) {
        isPaid = paid;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isManual() {
        return manual;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    /**
     * Describes the video stream of the episode; it implements Serializable but declares no
     * serialVersionUID, so Java derives one from the class's shape and changing its fields changes
     * that id.
     */
    @Keep
    public static class VideoDetailBean implements Serializable {
        private String videoId;
        private String videoURL;
        private String backupURL;
        private float videoDuration;
        /**
         * size and width are ints while height is a String, so width and height need different
         * handling when compared or combined.
         */
        private int size;
        private int width;
        private String height;

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getVideoURL() {
            return videoURL;
        }

        public void setVideoURL(String videoURL) {
            this.videoURL = videoURL;
        }

        public String getBackupURL() {
            return backupURL;
        }

        public void setBackupURL(String backupURL) {
            this.backupURL = backupURL;
        }

        public float getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(float videoDuration) {
            this.videoDuration = videoDuration;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }

    /**
     * Returns the constant 2 for every instance, whatever the fields hold.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    /**
     * Also a constant 2, independent of the item type and of any field.
     */
    @Override
    public int getDisPlayMode() {
        return 2;
    }
}
