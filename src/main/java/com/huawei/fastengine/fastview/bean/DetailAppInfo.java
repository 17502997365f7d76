/*
 * Extends the basic app description with a one-line summary, a developer, an introduction text and
 * screenshots. The base fields are copied from an existing AppInfo, either in the five-argument
 * constructor or later through setBaseInfo. Both paths go through the inherited setters, so the
 * source object itself is not kept, and later changes to it do not show here.
 */
package com.huawei.fastengine.fastview.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.StringBuilderUtils;

/**
 * DetailAppInfo
 */
public class DetailAppInfo extends AppInfo {
    @Nullable
    private String mOneSentense;
    @Nullable
    private String mDeveloper;
    @Nullable
    private String mAppIntro;
    @Nullable
    private String mScreenShots;

    /**
     * Reads the inherited fields through getters because they are private in AppInfo. The icon is
     * not part of this text, although it is copied and stored.
     */
    @Override
    public String toString() {
        return StringBuilderUtils.newBuilder("DetailAppInfo { mPkgName=").append(getPkgName())
            .append("; mVersionCode=").append(getVersionCode())
            .append("; mVersionName=").append(getVersionName())
            .append("; mAppName=").append(getAppName())
            .append("; mOneSentense=").append(mOneSentense)
            .append("; mDeveloper=").append(mDeveloper)
            .append("; mAppIntro=").append(mAppIntro)
            .append("; mScreenShots=").append(mScreenShots)
            .append("; mUrl=").append(getUrl())
            .append("}")
            .toString();
    }

    public DetailAppInfo() {
    }

    /**
     * baseInfo must be non-null. The four detail fields are assigned first, and the call to
     * baseInfo.getPkgName() would then throw a NullPointerException for a null argument.
     */
    public DetailAppInfo(AppInfo baseInfo, String oneSentense, String developer, String appIntro, String screenShots) {
        mOneSentense = oneSentense;
        mDeveloper = developer;
        mAppIntro = appIntro;
        mScreenShots = screenShots;
        setPkgName(baseInfo.getPkgName());
        setVersionCode(baseInfo.getVersionCode());
        setVersionName(baseInfo.getVersionName());
        setAppName(baseInfo.getAppName());
        setIcon(baseInfo.getIcon());
        setUrl(baseInfo.getUrl());
    }

    @Nullable
    public String getAppIntro() {
        return mAppIntro;
    }

    @Nullable
    public String getDeveloper() {
        return mDeveloper;
    }

    @Nullable
    public String getOneSentense() {
        return mOneSentense;
    }

    @Nullable
    public String getScreenShots() {
        return mScreenShots;
    }

    public void setAppIntro(String appIntro) {
        mAppIntro = appIntro;
    }

    /**
     * Performs the same six-field copy as the constructor. It overwrites any base values set
     * before, including with null wherever the source field is null.
     */
    public void setBaseInfo(@NonNull AppInfo appInfo) {
        setPkgName(appInfo.getPkgName());
        setVersionCode(appInfo.getVersionCode());
        setVersionName(appInfo.getVersionName());
        setAppName(appInfo.getAppName());
        setIcon(appInfo.getIcon());
        setUrl(appInfo.getUrl());
    }

    public void setDeveloper(String developer) {
        mDeveloper = developer;
    }

    public void setOneSentense(String oneSentense) {
        mOneSentense = oneSentense;
    }

    public void setScreenShots(String screenShots) {
        mScreenShots = screenShots;
    }
}
