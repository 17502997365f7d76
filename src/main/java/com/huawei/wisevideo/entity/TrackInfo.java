package com.huawei.wisevideo.entity;

/**
 * One media track of a source: its id, its kind and sub-kind, and a description shown to the user.
 */
public class TrackInfo {
    private int id;

    private TrackType type;

    private int subtype;

    private String desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public TrackType getType() {
        return type;
    }

    public void setType(TrackType type) {
        this.type = type;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
