package com.huawei.intelligent.component.contentservice;

/**
 * Where a list's clicks come from, sent with their click reports: the extra info, the source
 * number of the entry that opened the list, and the app-market click type.
 */
public class AdClickParams {
    private String extraInfo;

    private String sourceNum;

    private int agdClickType;

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setSourceNum(String sourceNum) {
        this.sourceNum = sourceNum;
    }

    public void setAgdClickType(int agdClickType) {
        this.agdClickType = agdClickType;
    }

    @Override
    public String toString() {
        return "AdClickParams{extraInfo=" + extraInfo + ", sourceNum=" + sourceNum + ", agdClickType=" + agdClickType
                + "}";
    }
}
