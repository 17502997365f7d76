/*
 * Holds a view position either as four float increments plus a screen posture int, or as a matrix
 * array, and can be sent across processes as a Parcelable. The array constructor and getMatrixData
 * both clone, so those paths never share an array with the caller. getMatrixData returns an empty
 * array when no matrix is set. writeToParcel and the Parcel constructor write and read the same
 * fields in the same order, and they must stay in step.
 */
package com.huawei.wiseplayer.vr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 封装VR的移动/旋转角度信息
 * 前后移动x
 * 左右y移动
 * 四元数描述旋转
 *
 */
public class VRPosition implements Parcelable
{
    // 前后移动x
    private float xIncrease;

    // 左右y移动
    private float yIncrease;

    // x前后角度z
    private float zIncrease;

    // y左右角度w
    private float wIncrease;

    // 屏幕竖屏、横屏状态
    private int screenPosture;

    // 矩阵数据
    public float[] matrixData;

    /**
     * 构造函数
     *
     * @param xIncrease x移动值
     * @param yIncrease y移动值
     */
    public VRPosition(float xIncrease, float yIncrease)
    {
        this.xIncrease = xIncrease;
        this.yIncrease = yIncrease;
    }

    /**
     * 构造函数
     *
     * @param xIncrease    x移动值
     * @param yIncrease    y移动值
     * @param zIncrease    z移动值
     * @param wIncrease    w移动值
     * @param screenPosture 屏幕横竖屏状态
     */
    public VRPosition(float xIncrease, float yIncrease, float zIncrease, float wIncrease, int screenPosture)
    {
        this.xIncrease = xIncrease;
        this.yIncrease = yIncrease;
        this.zIncrease = zIncrease;
        this.wIncrease = wIncrease;
        this.screenPosture = screenPosture;
    }

    /**
     * 构造函数
     *
     * @param matrixData 矩阵数据
     */
    public VRPosition(float[] matrixData)
    {
        // Cloning keeps later edits to the caller's array out of this object; a null argument
        // throws NullPointerException.
        this.matrixData = matrixData.clone();
    }

    /**
     * 构造函数
     */
    public VRPosition()
    {

    }

    /**
     * 构造函数
     *
     * @param in 序列化数据
     */
    public VRPosition(Parcel in)
    {
        xIncrease = in.readFloat();
        yIncrease = in.readFloat();
        zIncrease = in.readFloat();
        wIncrease = in.readFloat();
        screenPosture = in.readInt();
        // readValue restores the float[] written by writeValue, or null if none was set, and must
        // stay last to match writeToParcel.
        matrixData = (float[]) in.readValue(Float.class.getClassLoader());
    }

    public float[] getMatrixData()
    {
        // Returns an empty array rather than null, which GLRenderer treats as no new matrix.
        return matrixData == null ? new float[0] : matrixData.clone();
    }

    @Override
    public String toString()
    {
        // The matrix array is left out of the text.
        return new StringBuilder().append("Point x:").append(xIncrease).append(" y:").append(yIncrease).append(" z:").append(zIncrease).append(" w:").append(wIncrease).append(" posture:").append(screenPosture).toString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeFloat(xIncrease);
        dest.writeFloat(yIncrease);
        dest.writeFloat(zIncrease);
        dest.writeFloat(wIncrease);
        dest.writeInt(screenPosture);
        // writeValue also accepts null, so a position without a matrix can still be parcelled.
        dest.writeValue(matrixData);
    }

    /**
     * Parcel readers use this creator to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<VRPosition> CREATOR = new Parcelable.Creator<VRPosition>()
    {
        public VRPosition createFromParcel(Parcel in)
        {
            return new VRPosition(in);
        }

        public VRPosition[] newArray(int size)
        {
            return new VRPosition[size];
        }
    };

    /**
     * 获取屏幕横竖屏状态
     *
     * @return 屏幕横竖屏状态
     */
    public int getScreenPosture()
    {
        return screenPosture;
    }

    /**
     * 获取y左右角度
     *
     * @return y左右角度
     */
    public float getwIncrease()
    {
        return wIncrease;
    }

    /**
     * 获取x移动值
     *
     * @return x移动值
     */
    public float getxIncrease()
    {
        return xIncrease;
    }

    /**
     * 获取y移动值
     *
     * @return y移动值
     */
    public float getyIncrease()
    {
        return yIncrease;
    }

    /**
     * 获取x前后角度
     *
     * @return x前后角度
     */
    public float getzIncrease()
    {
        return zIncrease;
    }

    /**
     * 设置屏幕横竖屏状态
     *
     * @param screenPosture 屏幕横竖屏状态
     */
    public void setScreenPosture(int screenPosture)
    {
        this.screenPosture = screenPosture;
    }

    /**
     * 设置y左右角度
     *
     * @param wIncrease y左右角度
     */
    public void setwIncrease(float wIncrease)
    {
        this.wIncrease = wIncrease;
    }

    /**
     * 设置x坐标移动
     *
     * @param xIncrease x坐标移动
     */
    public void setxIncrease(float xIncrease)
    {
        this.xIncrease = xIncrease;
    }

    /**
     * 设置y坐标移动
     *
     * @param yIncrease y坐标移动
     */
    public void setyIncrease(float yIncrease)
    {
        this.yIncrease = yIncrease;
    }

    /**
     * 设置z坐标
     *
     * @param zIncrease z坐标
     */
    public void setzIncrease(float zIncrease)
    {
        this.zIncrease = zIncrease;
    }
}
