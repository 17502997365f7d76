/*
 * Carries the arguments for one report event as a mutable, serializable bag of public fields, each
 * with a plain getter and setter. A caller fills the fields it needs and passes the bean on. The
 * only logic is two predicates that sort the stored request news type into groups. They read the
 * field at call time, so they reflect whatever was set last.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;

import java.io.Serializable;

/**
 * 上报参数
 */
@Keep
public class ReportArgBean implements Serializable {
    public static final String TAG = "ReportArgBean";

    /**
     * Fixed so Java serialization keeps accepting previously written instances after compatible
     * field changes; changing the value makes older streams fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = -1276641005599689697L;

    /**
     * Starts as an empty string, so getTabKey returns non-null unless null is set explicitly or
     * passed to the two-argument constructor.
     */
    public String mTabKey = "";

    //上报使用
    public Object mReportData;

    public TargetManager.Target mTarget;

    /**
     * Defaults to 0, the same value as NewsReportConstant.SOURCE_PPS, so a bean whose source is
     * never set carries that source code.
     */
    public int mSource = 0;

    public String mRefreshState = "";

    //流程id
    public String mFlowId;
    public int mChannel;
    //请求的新闻类型
    public int mRequestNewsType;
    public String mCpId;
    public String mNewsId;
    //展示形式
    public int mDisplayForm = -1;
    public int mShowScene = -1;
    public String mSourceNum;
    public String mContentType;
    public String strategyId;
    public String requestId;
    public String mAdId = "";
    public String mPage;
    public boolean mIsFromCloud;
    public String mComplaintReason;
    public int mAgdClickType;
    public int mCachedCount;

    public ReportArgBean() {
    }

    /**
     * Sets only the tab key and source; every other field keeps its initializer value or the Java
     * default (null, 0, false).
     */
    public ReportArgBean(String tabKey, int source) {
        mTabKey = tabKey;
        mSource = source;
    }

    public String getAdId() {
        return mAdId;
    }

    public int getAgdClickType() {
        return mAgdClickType;
    }

    public int getCachedCount() {
        return mCachedCount;
    }

    public int getChannel() {
        return mChannel;
    }

    public String getComplaintReason() {
        return mComplaintReason;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getCpId() {
        return mCpId;
    }

    public int getDisplayForm() {
        return mDisplayForm;
    }

    public String getFlowId() {
        return mFlowId;
    }

    public String getNewsId() {
        return mNewsId;
    }

    public String getPage() {
        return mPage;
    }

    public String getRefreshState() {
        return mRefreshState;
    }

    public Object getReportData() {
        return mReportData;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getRequestNewsType() {
        return mRequestNewsType;
    }

    public int getShowScene() {
        return mShowScene;
    }

    public int getSource() {
        return mSource;
    }

    public String getSourceNum() {
        return mSourceNum;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public String getTabKey() {
        return mTabKey;
    }

    public TargetManager.Target getTarget() {
        return mTarget;
    }

    /**
     * 是否来自云侧上报
     * @return boolean
     */
    public boolean isFromCloud() {
        return mIsFromCloud;
    }

    /**
     * True only for request types 0 and 3; for example type 2 gives false here but true in
     * isRefreshRequestType. Because mRequestNewsType defaults to 0, a bean that never had a type
     * set counts as pull-or-auto.
     */
    public boolean isPullOrAutoRequestType() {
        int requestNewsType = getRequestNewsType();
        if(requestNewsType == 0 || requestNewsType == 3) {
            return true;
        }
        return false;
    }

    /**
     * Accepts a superset of isPullOrAutoRequestType, adding type 2, so every value that passes
     * that check also passes this one; all other values, negative ones included, give false.
     */
    public boolean isRefreshRequestType() {
        int requestNewsType = getRequestNewsType();
        if(requestNewsType == 0 || requestNewsType == 3 || requestNewsType == 2) {
            return true;
        }
        return false;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public void setAgdClickType(int agdClickType) {
        mAgdClickType = agdClickType;
    }

    public void setCachedCount(int cachedCount) {
        mCachedCount = cachedCount;
    }

    public void setChannel(int channel) {
        mChannel = channel;
    }

    public void setComplaintReason(String complaintReason) {
        mComplaintReason = complaintReason;
    }

    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    public void setCpId(String cpId) {
        mCpId = cpId;
    }

    public void setDisplayForm(int displayForm) {
        mDisplayForm = displayForm;
    }

    public void setFlowId(String flowId) {
        mFlowId = flowId;
    }

    /**
     * The setter is named setFromCloud while the field and getter use isFromCloud, following the
     * boolean accessor convention.
     */
    public void setFromCloud(boolean isFromCloud) {
        mIsFromCloud = isFromCloud;
    }

    public void setNewsId(String newsId) {
        mNewsId = newsId;
    }

    public void setPage(String page) {
        mPage = page;
    }

    public void setRefreshState(String refreshState) {
        mRefreshState = refreshState;
    }

    public void setReportData(Object reportData) {
        mReportData = reportData;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestNewsType(int requestNewsType) {
        mRequestNewsType = requestNewsType;
    }

    public void setShowScene(int showScene) {
        mShowScene = showScene;
    }

    public void setSource(int source) {
        mSource = source;
    }

    public void setSourceNum(String sourceNum) {
        mSourceNum = sourceNum;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public void setTabKey(String tabKey) {
        mTabKey = tabKey;
    }

    public void setTarget(TargetManager.Target target) {
        mTarget = target;
    }
}
