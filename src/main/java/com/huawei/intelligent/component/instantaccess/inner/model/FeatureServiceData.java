/*
 * Bundles the list of ConcentrateInfo feature entries with the candidate version string they
 * belong to, exposed through public fields, getters and setters that store and return the
 * references unchanged.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

import java.util.List;

/**
 * 特征服务封装类
 */
public class FeatureServiceData {
    // 特征列表
    public List<ConcentrateInfo> mConcentrateInfos;
    // 版本
    public String mCandidateVersion;

    public String getCandidateVersion() {
        return mCandidateVersion;
    }

    public List<ConcentrateInfo> getConcentrateInfos() {
        return mConcentrateInfos;
    }

    public void setCandidateVersion(String candidateVersion) {
        mCandidateVersion = candidateVersion;
    }

    public void setConcentrateInfos(List<ConcentrateInfo> concentrateInfos) {
        mConcentrateInfos = concentrateInfos;
    }
}
