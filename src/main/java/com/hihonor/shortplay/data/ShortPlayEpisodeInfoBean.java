/*
 * Serializable entry for one episode in an episode list: id, title, cover, order, an invalid flag
 * and an int unlocked value; it declares no serialVersionUID, so Java derives one from the class
 * shape.
 */
package com.hihonor.shortplay.data;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * ShortPlayEpisodeInfoBean
 */
@Keep
public class ShortPlayEpisodeInfoBean implements Serializable {
    private long episodeId;

    private String episodeTitle;

    private String coverImages;

    private int order;

    /**
     * Read through isInvalid() and written through setInvalid(boolean); it defaults to false.
     */
    private boolean isInvalid;

    /**
     * An int rather than a boolean; this class only stores it and defines no meaning for its
     * values.
     */
    private int unlocked;

    public String getCoverImages() {
        return coverImages;
    }

    public long getEpisodeId() {
        return episodeId;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public int getOrder() {
        return order;
    }

    public int getUnlocked() {
        return unlocked;
    }

    public boolean isInvalid() {
        return isInvalid;
    }

    public void setCoverImages(String coverImages) {
        this.coverImages = coverImages;
    }

    public void setEpisodeId(long episodeId) {
        this.episodeId = episodeId;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setInvalid(boolean invalid) {
        isInvalid = invalid;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setUnlocked(int unlocked) {
        this.unlocked = unlocked;
    }
}
