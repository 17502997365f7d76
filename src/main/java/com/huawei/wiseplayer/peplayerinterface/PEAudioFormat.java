/*
 * Describes an audio stream by codec id, sample rate, channel count and sample bits. It parcels
 * them as four ints in declaration order, and the Parcel constructor reads them back in that same
 * order.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEAudioFormat implements Parcelable {
    public static final int CODEC_AVS3 = 0x44D;

    /**
     * PEAudioTrack.create compares its audioFormat argument with this value to choose the smaller
     * buffer.
     */
    public static final int CODEC_AC3 = 5;

    public int codecId;

    public int sampleRate;

    public int numChannels;

    public int sampleBits;

    public PEAudioFormat() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(codecId);
        out.writeInt(sampleRate);
        out.writeInt(numChannels);
        out.writeInt(sampleBits);
    }

    public static final Parcelable.Creator<PEAudioFormat> CREATOR = new Creator<PEAudioFormat>() {
        @Override
        public PEAudioFormat createFromParcel(Parcel in) {
            return new PEAudioFormat(in);
        }

        @Override
        public PEAudioFormat[] newArray(int size) {
            return new PEAudioFormat[size];
        }
    };

    public PEAudioFormat(Parcel in) {
        codecId = in.readInt();
        sampleRate = in.readInt();
        numChannels = in.readInt();
        sampleBits = in.readInt();
    }
}
