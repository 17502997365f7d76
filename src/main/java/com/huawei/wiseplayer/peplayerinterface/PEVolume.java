/*
 * Carries a mute flag and a volume level, set through plain setters and moved through a Parcel as
 * mute then volume.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音量类
 */
public class PEVolume implements Parcelable {
    public static final Creator<PEVolume> CREATOR = new Creator<PEVolume>() {
        @Override
        public PEVolume createFromParcel(Parcel in) {
            return new PEVolume(in);
        }

        @Override
        public PEVolume[] newArray(int size) {
            return new PEVolume[size];
        }
    };
    public boolean mute;

    public int volume;

    public PEVolume() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * 获取音量值
     * @return 声音大小
     */
    public int getVolume() {
        return this.volume;
    }

    /**
     * 获取是否静音
     * @return true 静音 false 非静音
     */
    public boolean isMute() {
        return this.mute;
    }

    /**
     * 设置是否静音
     * @param mute true 静音 false 非静音
     */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * 设置音量值
     * @param volume 声音大小
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes mute as a Boolean with a type tag, so the reader must use readValue,
        // not readInt, for this field.
        dest.writeValue(mute);
        dest.writeInt(volume);
    }

    public PEVolume(Parcel in) {
        // The cast unboxes the Boolean, and the order of the two reads mirrors writeToParcel and
        // must stay in step with it.
        mute = (Boolean) in.readValue(Boolean.class.getClassLoader());
        volume = in.readInt();
    }
}
