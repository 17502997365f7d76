/*
 * Pairs a list of ExpressServiceModel candidates with a version string. The getters return the
 * stored references themselves, and both are null until set.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

import java.util.List;

/**
 * 直答服务候选集数据类
 *
 */

public class CandidateSetData {
    public List<ExpressServiceModel> mCandidateList;

    public String mCandidateVersion;

    public List<ExpressServiceModel> getCandidateList() {
        return mCandidateList;
    }

    public String getCandidateVersion() {
        return mCandidateVersion;
    }

    public void setCandidateList(List<ExpressServiceModel> candidateList) {
        mCandidateList = candidateList;
    }

    public void setCandidateVersion(String candidateVersion) {
        mCandidateVersion = candidateVersion;
    }
}
