/*
 * Describes one item to cache: descriptive info, play URL, video size, cache size, audio and
 * subtitle tracks, offset and volume adjustment. It crosses process boundaries as a Parcelable,
 * for example in PreLoader.addURL.
 */
package com.huawei.wiseplayer.preload;

import android.os.Parcel;
import android.os.Parcelable;

public class RomCacheInfo implements Parcelable {
    public static final Creator<RomCacheInfo> CREATOR = new Creator<RomCacheInfo>() {
        public RomCacheInfo createFromParcel(Parcel source) {
            return new RomCacheInfo(source);
        }

        public RomCacheInfo[] newArray(int size) {
            return new RomCacheInfo[size];
        }
    };
    private String audioTrack;
    private int cacheSize;
    private int height;
    private int offset;
    private String playUrl;
    private String subtitleTrack;
    private String vodInfo;
    private int volumeAdjust;
    private int width;

    /**
     * Strings start null and ints start 0. Parcel writes and reads null strings, so a partly
     * filled object still round-trips.
     */
    public RomCacheInfo() {
    }

    /**
     * Reads the nine fields in exactly the order writeToParcel writes them, strings and ints
     * interleaved. Changing either side alone shifts every later field.
     */
    public RomCacheInfo(Parcel in) {
        this.vodInfo = in.readString();
        this.playUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.cacheSize = in.readInt();
        this.audioTrack = in.readString();
        this.subtitleTrack = in.readString();
        this.offset = in.readInt();
        this.volumeAdjust = in.readInt();
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor's read order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vodInfo);
        dest.writeString(this.playUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.cacheSize);
        dest.writeString(this.audioTrack);
        dest.writeString(this.subtitleTrack);
        dest.writeInt(this.offset);
        dest.writeInt(this.volumeAdjust);
    }

    public String getAudioTrack() {
        return this.audioTrack;
    }

    public int getCacheSize() {
        return this.cacheSize;
    }

    public int getHeight() {
        return this.height;
    }

    public int getOffset() {
        return this.offset;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public String getSubtitleTrack() {
        return this.subtitleTrack;
    }

    public String getVodInfo() {
        return this.vodInfo;
    }

    public int getWidth() {
        return this.width;
    }

    public void setAudioTrack(String audioTrack) {
        this.audioTrack = audioTrack;
    }

    /**
     * PreLoader.addURL(String, String, int) stores its last argument here.
     */
    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * PreLoader.addURL(RomCacheInfo, int) refuses entries whose play URL is null or empty.
     */
    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setSubtitleTrack(String subtitleTrack) {
        this.subtitleTrack = subtitleTrack;
    }

    public void setVodInfo(String vodInfo) {
        this.vodInfo = vodInfo;
    }

    public void setVolumeAdjust(int volumeAdjust) {
        this.volumeAdjust = volumeAdjust;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
