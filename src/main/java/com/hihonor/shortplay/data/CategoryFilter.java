/*
 * Serializable holder for three lists of strings used as filter values; each getter returns the
 * stored list reference and each setter keeps the caller's list as is, so a list stays null until
 * set and edits to it are shared.
 */
package com.hihonor.shortplay.data;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * CategoryFilter
 */
@Keep
public class CategoryFilter implements Serializable {
    private static final long serialVersionUID = -3351885236680258575L;

    private List<String> category;

    private List<String> gender;

    private List<String> episodeNum;

    public List<String> getCategory() {
        return category;
    }

    public List<String> getEpisodeNum() {
        return episodeNum;
    }

    public List<String> getGender() {
        return gender;
    }

    public void setCategory(List<String> category) {
        this.category = category;
    }

    public void setEpisodeNum(List<String> episodeNum) {
        this.episodeNum = episodeNum;
    }

    public void setGender(List<String> gender) {
        this.gender = gender;
    }

    /**
     * Public key/value pair; none of the outer class's fields holds one.
     */
    public static class Option {
        public String key;
        public String value;
    }
}
