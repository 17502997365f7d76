/*
 * Holds one hour's average temperature. Callers add TempDataModel readings to the list from
 * getDataList, then calculate averages them and empties the list. Only the timestamp and the
 * average are parcelled, in that order, so a copy rebuilt from a Parcel has an empty reading list.
 */
package com.hihonor.capability.temperature.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class HourStatisticModel implements Parcelable {
    private final List<TempDataModel> mDataList = new ArrayList<>();
    private long mTimestamp;
    private float mAverageTemperature;

    /**
     * 计算每小时平均体温
     */
    public void calculate() {
        if (mDataList.isEmpty()) {
            return;
        }
        // Sums as float and divides by the reading count; for 36.4, 36.6 and 36.8 the sum 109.8
        // over 3 gives about 36.6. The empty-list return above means the division never sees a
        // zero count.
        float temperatureSum = 0;
        for (TempDataModel model : mDataList) {
            temperatureSum += model.getTemperature();
        }
        setAverageTemperature(temperatureSum / mDataList.size());
        // The list is cleared after averaging, so a repeated call without new readings keeps the
        // stored average.
        mDataList.clear();
    }

    /**
     * 序列化接口定义
     */
    public static final Creator<HourStatisticModel> CREATOR = new Creator<HourStatisticModel>() {
        @Override
        public HourStatisticModel createFromParcel(Parcel source) {
            return new HourStatisticModel(source);
        }

        @Override
        public HourStatisticModel[] newArray(int size) {
            return new HourStatisticModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mTimestamp);
        dest.writeFloat(mAverageTemperature);
    }

    public HourStatisticModel() {
        this(null);
    }

    private HourStatisticModel(Parcel in) {
        if (in != null) {
            mTimestamp = in.readLong();
            mAverageTemperature = in.readFloat();
        }
    }

    /**
     * 获取平均体温数据
     *
     * @return 平均体温数据
     */
    public float getAverageTemperature() {
        return mAverageTemperature;
    }

    /**
     * @return 统计列表
     */
    public List<TempDataModel> getDataList() {
        return mDataList;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setAverageTemperature(float averageTemperature) {
        mAverageTemperature = averageTemperature;
    }

    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }
}
