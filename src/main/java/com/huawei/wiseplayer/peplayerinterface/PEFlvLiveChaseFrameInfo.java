package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class is used to encapsulate all chase frame information.
 */
public class PEFlvLiveChaseFrameInfo implements Parcelable {
    /**
     * Parcelable class method used for describing the contents.
     *
     * @return Default return value is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Overriding Parcelable class writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.discardThreshold);
        dest.writeInt(this.highFasterSpeedThreshold);
        dest.writeDouble(this.highFasterSpeedValue);
        dest.writeInt(this.slowFasterSpeedThreshold);
        dest.writeDouble(this.slowFasterSpeedValue);
        dest.writeInt(this.resumeThreshold);
    }
    /**
     * Reads int, int, double, int, double, int, matching writeToParcel; a type or order mismatch
     * misreads every later field. The defaults of the no-argument constructor do not apply here.
     */
    public PEFlvLiveChaseFrameInfo(Parcel dest) {
        discardThreshold = dest.readInt();
        highFasterSpeedThreshold = dest.readInt();
        highFasterSpeedValue = dest.readDouble();
        slowFasterSpeedThreshold = dest.readInt();
        slowFasterSpeedValue = dest.readDouble();
        resumeThreshold = dest.readInt();
    }

    public static final Parcelable.Creator<PEFlvLiveChaseFrameInfo> CREATOR =
            new Parcelable.Creator<PEFlvLiveChaseFrameInfo>() {
                public PEFlvLiveChaseFrameInfo createFromParcel(Parcel in) {
                    return new PEFlvLiveChaseFrameInfo(in);
                }

                public PEFlvLiveChaseFrameInfo[] newArray(int size) {
                    return new PEFlvLiveChaseFrameInfo[size];
                }
            };

    /**
     * Defaults fall in descending order: discard 3500, high 2500, slow 1500, resume 1000. The
     * higher threshold is paired with the larger speed value, 1.3 against 1.2. The setters do not
     * check that this ordering is kept.
     */
    public PEFlvLiveChaseFrameInfo() {
        discardThreshold = 3500;
        highFasterSpeedThreshold = 2500;
        highFasterSpeedValue = 1.3;
        slowFasterSpeedThreshold = 1500;
        slowFasterSpeedValue = 1.2;
        resumeThreshold = 1000;
    }

    /**
     * Obtain discardThreshold from the chase frame info.
     *
     * @return Return value in discardThreshold.
     */
    public int getDiscardThreshold() {
        return discardThreshold;
    }
    /**
     * set the discardThreshold.
     *
     * @param discardThreshold
     */
    public void setDiscardThreshold(int discardThreshold) {
        // Accepts any int, including zero or negative; nothing keeps it above
        // highFasterSpeedThreshold.
        this.discardThreshold = discardThreshold;
    }
    /**
     * Obtain highFasterSpeedThreshold from the chase frame info.
     *
     * @return Return value in highFasterSpeedThreshold.
     */
    public int getHighFasterSpeedThreshold() {
        return highFasterSpeedThreshold;
    }
    /**
     * set the highFasterSpeedThreshold.
     *
     * @param highFasterSpeedThreshold
     */
    public void setHighFasterSpeedThreshold(int highFasterSpeedThreshold) {
        this.highFasterSpeedThreshold = highFasterSpeedThreshold;
    }
    /**
     * Obtain highFasterSpeedValue from the chase frame info.
     *
     * @return Return value in highFasterSpeedValue.
     */
    public double getHighFasterSpeedValue() {
        return highFasterSpeedValue;
    }
    /**
     * set the highFasterSpeedValue.
     *
     * @param highFasterSpeedValue
     */
    public void setHighFasterSpeedValue(double highFasterSpeedValue) {
        // Any double is stored as given, with no lower or upper bound.
        this.highFasterSpeedValue = highFasterSpeedValue;
    }
    /**
     * Obtain slowFasterSpeedThreshold from the chase frame info.
     *
     * @return Return value in slowFasterSpeedThreshold.
     */
    public int getSlowFasterSpeedThreshold() {
        return slowFasterSpeedThreshold;
    }
    /**
     * set the slowFasterSpeedThreshold.
     *
     * @param slowFasterSpeedThreshold
     */
    public void setSlowFasterSpeedThreshold(int slowFasterSpeedThreshold) {
        this.slowFasterSpeedThreshold = slowFasterSpeedThreshold;
    }
    /**
     * Obtain slowFasterSpeedValue from the chase frame info.
     *
     * @return Return value in slowFasterSpeedValue.
     */
    public double getSlowFasterSpeedValue() {
        return slowFasterSpeedValue;
    }
    /**
     * set the slowFasterSpeedValue.
     *
     * @param slowFasterSpeedValue
     */
    public void setSlowFasterSpeedValue(double slowFasterSpeedValue) {
        this.slowFasterSpeedValue = slowFasterSpeedValue;
    }
    /**
     * Obtain resumeThreshold from the chase frame info.
     *
     * @return Return value in resumeThreshold.
     */
    public int getResumeThreshold() {
        return resumeThreshold;
    }
    /**
     * set the resumeThreshold.
     *
     * @param resumeThreshold
     */
    public void setResumeThreshold(int resumeThreshold) {
        this.resumeThreshold = resumeThreshold;
    }

    private int discardThreshold;
    private int highFasterSpeedThreshold;
    /* High speed up value */
    private double highFasterSpeedValue;
    private int slowFasterSpeedThreshold;
    /* Slow speed up value */
    private double slowFasterSpeedValue;
    private int resumeThreshold;

}
