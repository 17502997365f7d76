/*
 * Represents one body-temperature reading that is stored as a database row, mapped to JSON by Gson
 * names, and passed between components as a Parcelable. The reading is held twice: mTemperature in
 * degrees for JSON and parcels, and mFormatTemperature in tenths of a degree for the database
 * column. Both setters write both fields, and each getter fills its own field from the other while
 * it is still 0. isValid checks the user, the device, the temperature range and the measure time.
 */
package com.hihonor.capability.temperature.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.TimeRange;

/**
 * 体温数据模型
 */
@Keep
@Entity
public class TempDataModel implements Parcelable {

    /**
     * 常量 - 云端记录：0-未同步；
     */
    public static final int TEMP_NOT_SYNC_CLOUD = 0;

    /**
     * 常量 - 云端记录：1-已同步
     */
    public static final int TEMP_IS_SYNC_CLOUD = 1;

    /**
     * 常量 - 状态：0-删除
     */
    public static final int TEMP_STATE_DELETE = 0;

    /**
     * 常量 - 状态：1-正常
     */
    private static final int TEMP_STATE_NORMAL = 1;

    /**
     * 常量 - 测温方式：1-周期测温
     */
    public static final int MEASURE_TYPE_PERIOD = 1;

    /**
     * 常量 - 测温方式：2-手动测量
     */
    public static final int MEASURE_TYPE_MANUAL = 2;

    /**
     * 常量 - 测温方式：3-入耳式
     */
    public static final int MEASURE_TYPE_EAR = 3;

    /**
     * 常量 - 更新标记
     */
    public static final String UPDATE_FLAG = "update_flag";

    /**
     * Factor between degrees and the stored integer: 36.5 degrees is kept as 365.
     */
    public static final float TEMP_SCALE = 10f;

    /**
     * Primary key. It starts as an empty string rather than null because the column is NOT NULL,
     * and Gson maps it to the bizId JSON name.
     */
    @NonNull
    @PrimaryKey
    @SerializedName(value = "bizId")
    @ColumnInfo(name = "id")
    private String mId = "";

    @ColumnInfo(name = "userId")
    @SerializedName(value = "userId")
    private String mUserId;

    @ColumnInfo(name = "deviceId")
    @SerializedName(value = "deviceId")
    private String mDeviceId;

    /**
     * Not stored as a column. A row loaded from the database has this at 0 until getTemperature
     * derives it from mFormatTemperature.
     */
    @SerializedName(value = "temperature")
    @Ignore
    private float mTemperature;

    /**
     * Integer tenths of a degree, the only form of the temperature kept in the database.
     */
    @ColumnInfo(name = "formatTemperature")
    @Expose
    private int mFormatTemperature;

    @ColumnInfo(name = "measureTime")
    @SerializedName(value = "measureTime")
    private long mMeasureTime;

    @ColumnInfo(name = "measureType")
    @SerializedName(value = "measureType")
    private int mMeasureType = MEASURE_TYPE_MANUAL;

    @ColumnInfo(name = "cloudSync")
    @SerializedName(value = "cloudSync")
    private int mCloudSync = TEMP_NOT_SYNC_CLOUD;

    @ColumnInfo(name = "state")
    @SerializedName(value = "state")
    private int mState = TEMP_STATE_NORMAL;

    public int getFormatTemperature() {
        // 0 doubles as unset, so a value is derived only when this side is empty and the other is
        // not; 36.5 gives (int) 365.0 = 365. The cast truncates toward zero, dropping any
        // hundredths.
        if (mFormatTemperature == 0 && mTemperature != 0) {
            mFormatTemperature = (int) (mTemperature * TEMP_SCALE);
        }
        return mFormatTemperature;
    }

    public float getTemperature() {
        // Reverse of getFormatTemperature: a row read with 372 yields 37.2 here. A genuine reading
        // of 0 cannot be told apart from an unset one.
        if (mTemperature == 0 && mFormatTemperature != 0) {
            mTemperature = mFormatTemperature / TEMP_SCALE;
        }
        return mTemperature;
    }

    /**
     * 校验数据有效性
     *
     * @return 数据是否有效
     */
    public boolean isValid() {
        // Both temperature bounds are inclusive, so 30.0 and 45.0 pass while 29.9 and 45.1 fail.
        // The temperature is read through getTemperature, so a row holding only formatTemperature
        // is checked too. The measure time must lie between TimeRange's min and max, both
        // inclusive.
        return !TextUtils.isEmpty(getUserId())
            && !TextUtils.isEmpty(getDeviceId())
            && !(getTemperature() < 30.0f)
            && !(getTemperature() > 45.0f)
            && getMeasureTime() <= TimeRange.getMax()
            && getMeasureTime() >= TimeRange.getMin();
    }

    /**
     * 设置体温
     *
     * @param formatTemperature 体温
     */
    public void setFormatTemperature(int formatTemperature) {
        this.mFormatTemperature = formatTemperature;
        this.mTemperature = formatTemperature / TEMP_SCALE;
    }

    /**
     * 设置体温
     *
     * @param temperature 体温
     */
    public void setTemperature(float temperature) {
        // Writes both forms at once, so the lazy fill-in in the getters has nothing to do after a
        // setter call.
        this.mTemperature = temperature;
        this.mFormatTemperature = (int) (temperature * TEMP_SCALE);
    }

    /**
     * 序列化接口定义
     */
    public static final Creator<TempDataModel> CREATOR = new Creator<TempDataModel>() {
        @Override
        public TempDataModel createFromParcel(Parcel source) {
            return new TempDataModel(source);
        }

        @Override
        public TempDataModel[] newArray(int size) {
            return new TempDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sends only mTemperature, not mFormatTemperature; the receiver rebuilds tenths on demand
        // through getFormatTemperature. The reads in the Parcel constructor must match these
        // writes one for one and in this order.
        dest.writeString(this.mId);
        dest.writeString(this.mUserId);
        dest.writeString(this.mDeviceId);
        dest.writeFloat(this.mTemperature);
        dest.writeLong(this.mMeasureTime);
        dest.writeInt(this.mMeasureType);
        dest.writeInt(this.mCloudSync);
        dest.writeInt(this.mState);
    }

    public TempDataModel() {
        this(null);
    }

    private TempDataModel(Parcel in) {
        if (in != null) {
            this.mId = in.readString();
            this.mUserId = in.readString();
            this.mDeviceId = in.readString();
            this.mTemperature = in.readFloat();
            this.mMeasureTime = in.readLong();
            this.mMeasureType = in.readInt();
            this.mCloudSync = in.readInt();
            this.mState = in.readInt();
        }
    }

    public int getCloudSync() {
        return mCloudSync;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getId() {
        return mId;
    }

    public long getMeasureTime() {
        return mMeasureTime;
    }

    public int getMeasureType() {
        return mMeasureType;
    }

    public int getState() {
        return mState;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setCloudSync(int cloudSync) {
        mCloudSync = cloudSync;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setMeasureTime(long measureTime) {
        mMeasureTime = measureTime;
    }

    public void setMeasureType(int measureType) {
        mMeasureType = measureType;
    }

    public void setState(int state) {
        mState = state;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public String toString() {
        return "TempDataModel{" + "mTemperature=" + mTemperature + ", mMeasureTime=" + mMeasureTime + '}';
    }
}
