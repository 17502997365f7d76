/*
 * Adds channel count, sampling frequency, bits per sample and frame length to PEMediaInfo. It
 * parcels them together with the inherited bitrate, codec and extInfo fields. writeToParcel writes
 * the four own ints, then bitrate, then the two strings. The Parcel constructor reads in the same
 * order, so the two methods must change together.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEAudioInfo extends PEMediaInfo implements Parcelable {
    private int channel;

    private int samplingFreq;

    private int bitsPerSample;

    private int frameLength;

    public PEAudioInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(channel);
        out.writeInt(samplingFreq);
        out.writeInt(bitsPerSample);
        out.writeInt(frameLength);
        out.writeInt(bitrate);
        out.writeString(codec);
        out.writeString(extInfo);
    }

    public static final Parcelable.Creator<PEAudioInfo> CREATOR = new Creator<PEAudioInfo>() {
        @Override
        public PEAudioInfo createFromParcel(Parcel in) {
            return new PEAudioInfo(in);
        }

        @Override
        public PEAudioInfo[] newArray(int size) {
            return new PEAudioInfo[size];
        }
    };

    /**
     * Fills the inherited bitrate, codec and extInfo fields directly. Its order must match
     * writeToParcel field for field.
     */
    public PEAudioInfo(Parcel in) {
        channel = in.readInt();
        samplingFreq = in.readInt();
        bitsPerSample = in.readInt();
        frameLength = in.readInt();
        bitrate = in.readInt();
        codec = in.readString();
        extInfo = in.readString();
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public int getChannel() {
        return channel;
    }

    public int getFrameLength() {
        return frameLength;
    }

    public int getSamplingFreq() {
        return samplingFreq;
    }

    /**
     * No range check is made. Zero or negative values are stored as given, and the other setters
     * behave the same way.
     */
    public void setBitsPerSample(int npBits) {
        bitsPerSample = npBits;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setFrameLength(int length) {
        frameLength = length;
    }

    public void setSamplingFreq(int rate) {
        samplingFreq = rate;
    }
}
