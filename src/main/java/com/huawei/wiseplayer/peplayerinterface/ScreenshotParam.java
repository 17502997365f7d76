package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 截取播放过程中视频帧画面的参数配置类
 * 目前支持添加视频水印功能
 */
public class ScreenshotParam implements Parcelable {
    /**
     * 水印位置：位于右侧
     */
    public final static int WATERMARKPOSTION_RIGHT = 0;
    /**
     * 水印位置：位于左侧
     */
    public final static int WATERMARKPOSTION_LEFT = 1;
    
    /** 
     * 水印字符串
     */
    private String watermark;
    
    /**
     * 水印缩放因子，默认为14
     */
    private int watermarkScaleFactor = 14;
    
    /**
     * 水印位置，默认为右侧
     */
    private int watermarkPosition = WATERMARKPOSTION_RIGHT;
    
    /**
     * 水印上内边距，默认为5
     */
    private int watermarkPaddingTop = 5;
    
    /**
     * 水印左内边距，默认为2
     */
    private int watermarkPaddingLeft = 2;
    
    /**
     * 水印右内边距，默认为2
     */
    private int watermarkPaddingRight = 2;

    /**
     * 降低截图质量标志，默认为0
     */
    private int needReduceQuality = 0;

    /**
     * 截图输出宽，默认为0
     */
    private int width = 0;

    /**
     * 截图输出高，默认为0
     */
    private int height = 0;

    /**
     * 截图是否灌装字幕，默认为false
     */
    private boolean withSubtitle = false;
    
    /**
     * 获取水印字符串
     * @return 水印字符串
     */
    public String getWatermark() {
        // Null until set; null also survives a parcel round trip.
        return this.watermark;  
    }
    
    /**
     * 获取水印缩放因子
     * @return 水印缩放因子
     */
    public int getWatermarkScaleFactor() {
        return this.watermarkScaleFactor;   
    }
    
    /**
     * 获取水印位置
     * @return 水印位置
     */
    public int getWatermarkPosition() {
        return this.watermarkPosition;  
    }
    
    /**
     * 获取水印上内边距
     * @return 水印上内边距
     */
    public int getWatermarkPaddingTop() {
        return this.watermarkPaddingTop;    
    }
    
    /**
     * 获取水印左内边距
     * @return 水印左内边距
     */
    public int getWatermarkPaddingLeft() {
        return this.watermarkPaddingLeft;   
    }
    
    /**
     * 获取水印右内边距
     * @return 水印右内边距
     */
    public int getWatermarkPaddingRight() {
        return this.watermarkPaddingRight;  
    }
    
    /**
     * 获取降低截图质量标志
     * @return 降低截图质量标志
     */
    public int getReduceQualityFlag() {
        return this.needReduceQuality;
    } 


    /**
     * 获取截图输出宽
     * @return width
     */
    public int getWidth() {
        return this.width;
    }

    /**
     * 获取截图输出高
     * @return height
     */
    public int getHeight() {
        return this.height;
    }

    /**
     * 获取是否灌装字幕到截图
     * @return withSubtitle
     */
    public boolean getWithSubtitleFlag() {
        return this.withSubtitle;
    }

    /**
     * 设置水印字符串
     * @param watermark 水印
     */
    public void setWatermark(String watermark) {
        this.watermark = watermark; 
    }
    
    /**
     * 设置水印缩放因子
     * @param watermarkScaleFactor 水印缩放因子
     */
    public void setWatermarkScaleFactor(int watermarkScaleFactor) {
        // Default 14; whatever value is set is stored and parcelled unchecked.
        this.watermarkScaleFactor = watermarkScaleFactor;   
    }
    
    /**
     * 设置水印位置
     * @param watermarkPosition 水印位置
     */
    public void setWatermarkPosition(int watermarkPosition) {
        // Any int is kept; only WATERMARKPOSTION_RIGHT and WATERMARKPOSTION_LEFT are defined here.
        this.watermarkPosition = watermarkPosition; 
    }
    
    
    /**
     * 设置水印上内边距
     * @param watermarkPaddingTop 水印上内边距
     */
    public void setWatermarkPaddingTop(int watermarkPaddingTop) {
        this.watermarkPaddingTop = watermarkPaddingTop; 
    }
    
    /**
     * 设置水印左内边距
     * @param watermarkPaddingLeft 水印左内边距
     */
    public void setWatermarkPaddingLeft(int watermarkPaddingLeft) {
        this.watermarkPaddingLeft = watermarkPaddingLeft;   
    }
    
    
    /**
     * 设置水印右内边距
     * @param watermarkPaddingRight 水印右内边距
     */
    public void setWatermarkPaddingRight(int watermarkPaddingRight) {
        this.watermarkPaddingRight = watermarkPaddingRight; 
    }
    
    
    /**
     * 设置降低截图质量标志
     * @param flag 降低截图质量标志
     */
    public void setReduceQualityFlag(int flag) {
        // Stored as an int flag, default 0; no values are checked.
        this.needReduceQuality = flag;
    }
    

    /**
     * 设置截图输出宽
     * @param width
     */
    public void setWidth(int width) {
        // Default 0 for both width and height; values are stored unchecked.
        this.width = width;
    }

    /**
     * 设置截图输出高
     * @param height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 设置是否灌装字幕到截图
     * @param withSubtitle
     */
    public void setWithSubtitleFlag(boolean withSubtitle) {
        this.withSubtitle = withSubtitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Construct screenshot parameters with default values
     */
    public ScreenshotParam() {
    }


   /**
     * Implement the Parcelable interface
     */
    public static final Creator<ScreenshotParam> CREATOR
    = new Creator<ScreenshotParam>() {
        /**
         * Create new screenshot parameters from the data in the specified parcel
         */
        public ScreenshotParam createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which must match writeToParcel.
            return new ScreenshotParam(in);
        }

        /**
         * Create a new array of screenshot parameters
         */
        public ScreenshotParam[] newArray(int size) {
            return new ScreenshotParam[size];
        }
    };


    /**
     * Writes ten values in a fixed order: watermark, scale factor, position, three paddings,
     * quality flag, width, height, subtitle flag. The Parcel constructor reads them back in the
     * same order, so a new field must be added at the same place in both.
     */
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(watermark);
    	dest.writeInt(watermarkScaleFactor);
    	dest.writeInt(watermarkPosition);
    	dest.writeInt(watermarkPaddingTop);
    	dest.writeInt(watermarkPaddingLeft);
    	dest.writeInt(watermarkPaddingRight);
    	dest.writeInt(needReduceQuality);
    	dest.writeInt(width);
    	dest.writeInt(height);
    	// The boolean travels as an int, 1 or 0.
    	dest.writeInt(withSubtitle ? 1 : 0);
    }

    /**
     * Construct screenshot parameters from the data in the specified parcel
     */
    public ScreenshotParam(Parcel in) {
    	// Every field is overwritten from the parcel, so the declared defaults (14, right, 5, 2,
    	// 2, 0) only apply to the no-arg constructor.
    	watermark = in.readString();
    	watermarkScaleFactor = in.readInt();
    	watermarkPosition = in.readInt();
    	watermarkPaddingTop = in.readInt();
    	watermarkPaddingLeft = in.readInt();
    	watermarkPaddingRight = in.readInt();
    	needReduceQuality = in.readInt();
    	width = in.readInt();
    	height = in.readInt();
    	// Any non-zero int reads as true.
    	withSubtitle = in.readInt() != 0;
    }
}
