/*
 * Gets and caches user-related identifiers in static fields, so each source is queried until it
 * gives a non-empty value. getImei prefers the VUDID over the first IMEI, and it and getUdid
 * return a single space when nothing is found. The uid is only stored and returned; it comes from
 * setUid.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.platform.utils.RomUtil;

import java.util.List;

import unnamed.LogMessageBuilder;

/**
 * UserIdUtil获取用户相关ID的工具类
 */
@Keep
public class UserIdUtil {
    public static final String TAG = "UserIdUtil";

    public static String mImei;

    public static String mUdid;

    public static String mUid;

    public static String mOaid;

    /**
     * 获取优选Imei
     *
     * @return imei
     */
    public static String getImei() {
        if (!TextUtils.isEmpty(mImei)) {
            return mImei;
        }
        // mImei holds the VUDID when one exists, so the returned "imei" can be a VUDID.
        mImei = Utils.getVudid().get();
        if (!TextUtils.isEmpty(mImei)) {
            return mImei;
        }
        List<String> imeiList = Utils.getImeiList();
        if (!CollectionUtil.isEmptyCollection(imeiList)) {
            mImei = imeiList.get(0);
            return mImei;
        }
        // The single space is not cached, so the next call looks again; callers checking with
        // TextUtils.isEmpty treat it as non-empty.
        return " ";
    }

    /**
     * 获取Oaid
     *
     * @return Oaid
     */
    public static String getOaid() {
        if (!TextUtils.isEmpty(mOaid)) {
            return mOaid;
        }
        // The result is stored even if empty; an empty value makes the next call query
        // DeviceInfoUtils again.
        mOaid = DeviceInfoUtils.getOAID(HiBoardAppUtils.getInstance().getAppContext());
        return mOaid;
    }

    public static String getUdid() {
        if (!TextUtils.isEmpty(mUdid)) {
            return mUdid;
        }
        try {
            LogUtil.i(TAG, "getUdid, udid is null, try to get one");
            mUdid = RomUtil.getUuid();
            if (!TextUtils.isEmpty(mUdid)) {
                return mUdid;
            }
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.newBuilder("getUdid() e: "), TAG);
        }
        // As in getImei, a single space marks failure and leaves mUdid to be fetched again next
        // time.
        return " ";
    }

    /**
     * 获取Uid
     *
     * @return Uid
     */
    public static String getUid() {
        // Null until setUid is called.
        return mUid;
    }

    /**
     * 设置uid
     *
     * @param uid uid
     */
    public static void setUid(String uid) {
        mUid = uid;
    }
}
