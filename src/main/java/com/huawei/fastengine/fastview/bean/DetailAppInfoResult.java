/*
 * Pairs a result code, passed up to Result, with one detailed app description, and prints both in
 * toString.
 */
package com.huawei.fastengine.fastview.bean;

import androidx.annotation.Nullable;

import unnamed.StringBuilderUtils;

/**
 * DetailAppInfoResult
 */
public class DetailAppInfoResult extends Result {
    private DetailAppInfo mDetailAppInfo;

    @Override
    public String toString() {
        return StringBuilderUtils.newBuilder("DetailAppInfoResult {mCode=").append(getCode())
            .append("; mDetailAppInfo=").append(mDetailAppInfo)
            .append("}")
            .toString();
    }

    public DetailAppInfoResult(int resultCode, DetailAppInfo detailAppInfo) {
        super(resultCode);
        mDetailAppInfo = detailAppInfo;
    }

    /**
     * Returns whatever the constructor or setter last stored, which may be null.
     */
    @Nullable
    public DetailAppInfo getDetailAppInfo() {
        return mDetailAppInfo;
    }

    public void setDetailAppInfo(DetailAppInfo detailAppInfo) {
        mDetailAppInfo = detailAppInfo;
    }
}
