package com.huawei.wiseplayer.vr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 旋转角度信息
 *
 */
public class VRRotation implements Parcelable
{
    // 水平开始坐标
    private float xBegin;

    // 水平结束坐标
    private float xEnd;

    // 垂直开始坐标
    private float yBegin;

    // 垂直结束坐标
    private float yEnd;

    /**
     * 构造函数
     *
     * @param xBegin x开始值
     * @param xEnd   x结束值
     * @param yBegin y开始值
     * @param yEnd   y结束值
     */
    public VRRotation(float xBegin, float xEnd, float yBegin, float yEnd)
    {
        this.xBegin = xBegin;
        this.xEnd = xEnd;
        this.yBegin = yBegin;
        this.yEnd = yEnd;
    }

    /**
     * 构造函数
     *
     * @param in 输入信息
     */
    public VRRotation(Parcel in)
    {
        // Must match the write order in writeToParcel, or the values land in the wrong fields.
        xBegin = in.readFloat();
        xEnd = in.readFloat();
        yBegin = in.readFloat();
        yEnd = in.readFloat();
    }

    @Override
    public String toString()
    {
        return new StringBuilder().append("VRRotation xBegin:").append(xBegin).append(" xEnd:").append(xEnd).append(" yBegin:").append(yBegin).append(" yEnd:").append(yEnd).toString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(xBegin);
        dest.writeFloat(xEnd);
        dest.writeFloat(yBegin);
        dest.writeFloat(yEnd);
    }

    /**
     * Android looks up a Parcelable's factory by this exact public static field name.
     */
    public static final Parcelable.Creator<VRRotation> CREATOR = new Parcelable.Creator<VRRotation>()
    {
        public VRRotation createFromParcel(Parcel in)
        {
            return new VRRotation(in);
        }

        public VRRotation[] newArray(int size)
        {
            // Returns an empty array of the given size for Parcel to fill.
            return new VRRotation[size];
        }
    };

    /**
     * 获取x坐标开始值
     *
     * @return xBegin x坐标开始值
     */
    public float getxBegin()
    {
        return xBegin;
    }

    /**
     * 获取x坐标结束值
     *
     * @return xEnd x坐标结束值
     */
    public float getxEnd()
    {
        return xEnd;
    }

    /**
     * 获取y坐标开始值
     *
     * @return yBegin y坐标开始值
     */
    public float getyBegin()
    {
        return yBegin;
    }

    /**
     * 获取y坐标结束值
     *
     * @return yEnd y坐标结束值
     */
    public float getyEnd()
    {
        return yEnd;
    }

    /**
     * 设置x坐标开始值
     *
     * @param xBegin x坐标开始值
     */
    public void setxBegin(float xBegin)
    {
        this.xBegin = xBegin;
    }

    /**
     * 设置x坐标结束值
     *
     * @param xEnd x坐标结束值
     */
    public void setxEnd(float xEnd)
    {
        this.xEnd = xEnd;
    }

    /**
     * 设置y坐标开始值
     *
     * @param yBegin y坐标开始值
     */
    public void setyBegin(float yBegin)
    {
        this.yBegin = yBegin;
    }

    /**
     * 设置y坐标结束值
     *
     * @param yEnd y坐标结束值
     */
    public void setyEnd(float yEnd)
    {
        this.yEnd = yEnd;
    }
}
