package com.hihonor.assistant.cardmgrsdk.model;

import com.hihonor.assistant.cardmgrsdk.model.promote.BoothResourceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of the promotion service: a result code and the resources of each booth asked for.
 */
public class PromoteResponse {
    private int code;

    private List<BoothResourceInfo> boothResourceInfoList = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<BoothResourceInfo> getBoothResourceInfoList() {
        return boothResourceInfoList;
    }

    public void setBoothResourceInfoList(List<BoothResourceInfo> boothResourceInfoList) {
        this.boothResourceInfoList = boothResourceInfoList;
    }
}
