/*
 * Holds one day's temperature summary. Callers fill the list returned by getDataList with
 * TempDataModel readings, then call calculate, which reduces them to a minimum and a maximum and
 * empties the list. Only the timestamp and the two extremes cross a Parcel, written and read in
 * the same order: timestamp, max, min. The reading list and the selection flag are not parcelled,
 * so a copy made from a Parcel comes back unselected and with an empty list.
 */
package com.hihonor.capability.temperature.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DayStatisticModel implements Parcelable {
    /**
     * Working buffer of raw readings. It is final and handed out by reference, so callers add to
     * it directly and calculate clears it.
     */
    private final List<TempDataModel> mDataList = new ArrayList<>();
    private boolean mIsSelected;
    private long mTimestamp;
    private float mMaxTemperature;
    private float mMinTemperature;

    /**
     * 计算每日统计值
     */
    public void calculate() {
        // With no readings, min and max keep their previous values (0 on a new object) rather than
        // being reset.
        if (mDataList.isEmpty()) {
            return;
        }
        // Seeding both extremes from the first reading, not from 0 or a float limit, keeps the
        // result inside the data; for readings 36.5, 37.2 and 36.8 the loop ends with min 36.5 and
        // max 37.2.
        float minTemperature = mDataList.get(0).getTemperature();
        float maxTemperature = mDataList.get(0).getTemperature();
        for (TempDataModel model : mDataList) {
            minTemperature = Math.min(minTemperature, model.getTemperature());
            maxTemperature = Math.max(maxTemperature, model.getTemperature());
        }
        setMinTemperature(minTemperature);
        setMaxTemperature(maxTemperature);
        // Clearing means a second call without new readings leaves the stored extremes untouched.
        mDataList.clear();
    }

    /**
     * 序列化接口定义
     */
    public static final Creator<DayStatisticModel> CREATOR = new Creator<DayStatisticModel>() {
        @Override
        public DayStatisticModel createFromParcel(Parcel source) {
            return new DayStatisticModel(source);
        }

        @Override
        public DayStatisticModel[] newArray(int size) {
            return new DayStatisticModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mTimestamp);
        dest.writeFloat(mMaxTemperature);
        dest.writeFloat(mMinTemperature);
    }

    public DayStatisticModel() {
        this(null);
    }

    /**
     * Private, so it is reached only through CREATOR and the public no-arg constructor; the null
     * path from the no-arg constructor leaves every field at its default.
     */
    private DayStatisticModel(Parcel in) {
        if (in != null) {
            mTimestamp = in.readLong();
            mMaxTemperature = in.readFloat();
            mMinTemperature = in.readFloat();
        }
    }

    /**
     * 获取统计列表
     *
     * @return 统计列表
     */
    public List<TempDataModel> getDataList() {
        return mDataList;
    }

    /**
     * 获取最高体温数据
     *
     * @return 最高体温数据
     */
    public float getMaxTemperature() {
        return mMaxTemperature;
    }

    /**
     * 获取最低体温数据
     *
     * @return 最低体温数据
     */
    public float getMinTemperature() {
        return mMinTemperature;
    }

    /**
     * 日期状态属性
     *
     * @return 是否被选中
     */
    public boolean isSelected() {
        return mIsSelected;
    }

    /**
     * 设置最高温度
     *
     * @param maxTemperature 最高温度
     */
    public void setMaxTemperature(float maxTemperature) {
        mMaxTemperature = maxTemperature;
    }

    /**
     * 设置最低温度
     *
     * @param minTemperature 最低温度
     */
    public void setMinTemperature(float minTemperature) {
        mMinTemperature = minTemperature;
    }

    /**
     * 设置日期状态
     *
     * @param selected 日期状态
     */
    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }
}
