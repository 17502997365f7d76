/*
 * Carries the fields of one playback report and moves them two ways: toString writes them as JSON
 * object text, and the Parcelable methods write them to a Parcel and read them back through the
 * Parcel constructor. Values are set one by one through setters, and nothing is checked or
 * derived. The write order in writeToParcel and the read order in OP001Param(Parcel) must stay in
 * step field by field, since a Parcel carries no names.
 */
package com.huawei.wisevideo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wisevideo.util.log.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OP001相关参数
 */
@NBSInstrumented
public class OP001Param implements Parcelable {
    /**
     * App客户端时间
     */
    private String timeStamp;

    /**
     * 应用名
     */
    private String appName;

    /**
     * 客户端ID
     */
    private String appID;

    /**
     * 媒资播放地址
     */
    private String playUrl;

    /**
     * 媒资内容编码
     */
    private String contentCode;

    /**
     * 媒资ID
     */
    private String spVolumeID;

    /**
     * 服务商ID
     */
    private String spId;

    /**
     * 视频类型
     */
    private int videoType;

    /**
     * 播放参数
     */
    private String playParam;

    /**
     * 播放器SDK版本号
     */
    private String sdkVersion;

    /**
     * Emui的版本号
     */
    private String emuiVersion;

    /**
     * Android的版本号
     */
    private String androidVersion;

    /**
     * 设备型号
     */
    private String model;

    /**
     * 本次播放开始时间
     */
    private String playStartTime;

    /**
     * 本次播放结束时间
     */
    private String playEndTime;

    /**
     * 本次播放总时长
     */
    private long playTime;

    /**
     * 内容时长
     */
    private long contentDuration;

    /**
     * 播放状态信息ID
     */
    private String playEventId;

    /**
     * 上报类型
     */
    private int reportType = 1;

    /**
     * Leaves every field at its default until the setters fill it: null strings, zero numbers and
     * a report type of 1.
     */
    public OP001Param() {
    }

    /**
     * Gives the report its JSON form, so anything that logs or sends this object as a string gets
     * the full field set, playUrl included.
     */
    @Override
    public String toString() {
        // Each field goes in under a fixed key that readers of the JSON match exactly. A null
        // string produces no key at all, because JSONObject.put with a null value removes the
        // mapping.
        JSONObject data = new JSONObject();
        try {
            data.put("timeStamp", timeStamp);
            data.put("appName", appName);
            data.put("appID", appID);
            data.put("playUrl", playUrl);
            data.put("contentCode", contentCode);
            data.put("spVolumeID", spVolumeID);
            data.put("spId", spId);
            data.put("videoType", videoType);
            data.put("playParam", playParam);
            data.put("sdkVersion", sdkVersion);
            data.put("emuiVerison", emuiVersion);
            data.put("androidVersion", androidVersion);
            data.put("model", model);
            data.put("playStartTime", playStartTime);
            data.put("playEndTime", playEndTime);
            data.put("playTime", playTime);
            data.put("contentDuration", contentDuration);
            data.put("playEventId", playEventId);
            data.put("reportType", reportType);
            return NBSJSONObjectInstrumentation.toString(data);
        } catch (JSONException e) {
            Logger.w("OP001Param", "get OP001 data error:" + e.getMessage());
        }
        return "";
    }

    /**
     * Writes 19 values in declaration order: strings with writeString, videoType and reportType as
     * ints, and playTime and contentDuration as longs. A new field must go at the same position
     * here and in the Parcel constructor, or every value after it is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timeStamp);
        dest.writeString(appName);
        dest.writeString(appID);
        dest.writeString(playUrl);
        dest.writeString(contentCode);
        dest.writeString(spVolumeID);
        dest.writeString(spId);
        dest.writeInt(videoType);
        dest.writeString(playParam);
        dest.writeString(sdkVersion);
        dest.writeString(emuiVersion);
        dest.writeString(androidVersion);
        dest.writeString(model);
        dest.writeString(playStartTime);
        dest.writeString(playEndTime);
        dest.writeLong(playTime);
        dest.writeLong(contentDuration);
        dest.writeString(playEventId);
        dest.writeInt(reportType);
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR field to rebuild objects.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates a sized
     * array of nulls.
     */
    public static final Parcelable.Creator<OP001Param> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new OP001Param(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new OP001Param[size];
        }

    };

    /**
     * Reads in exactly the order writeToParcel wrote. For example, videoType is the eighth value,
     * an int read right after the seventh value, the string spId.
     */
    public OP001Param(Parcel src) {
        timeStamp = src.readString();
        appName = src.readString();
        appID = src.readString();
        playUrl = src.readString();
        contentCode = src.readString();
        spVolumeID = src.readString();
        spId = src.readString();
        videoType = src.readInt();
        playParam = src.readString();
        sdkVersion = src.readString();
        emuiVersion = src.readString();
        androidVersion = src.readString();
        model = src.readString();
        playStartTime = src.readString();
        playEndTime = src.readString();
        playTime = src.readLong();
        contentDuration = src.readLong();
        playEventId = src.readString();
        reportType = src.readInt();
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppName() {
        return appName;
    }

    public String getContentCode() {
        return contentCode;
    }

    public long getContentDuration() {
        return contentDuration;
    }

    /**
     * Returns the emuiVersion field; setEmuiVerison is its matching setter.
     */
    public String getEmuiVerison() {
        return emuiVersion;
    }

    public String getModel() {
        return model;
    }

    public String getPlayEndTime() {
        return playEndTime;
    }

    public String getPlayEventId() {
        return playEventId;
    }

    public String getPlayParam() {
        return playParam;
    }

    public String getPlayStartTime() {
        return playStartTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getReportType() {
        return reportType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSpId() {
        return spId;
    }

    public String getSpVolumeID() {
        return spVolumeID;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setContentDuration(long contentDuration) {
        this.contentDuration = contentDuration;
    }

    public void setEmuiVerison(String emuiVerison) {
        this.emuiVersion = emuiVerison;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPlayEndTime(String playEndTime) {
        this.playEndTime = playEndTime;
    }

    public void setPlayEventId(String playEventId) {
        this.playEventId = playEventId;
    }

    public void setPlayParam(String playParam) {
        this.playParam = playParam;
    }

    public void setPlayStartTime(String playStartTime) {
        this.playStartTime = playStartTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * Overrides the default report type of 1 given at field initialization.
     */
    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setSpVolumeID(String spVolumeID) {
        this.spVolumeID = spVolumeID;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
