package com.huawei.wiseplayer.peplayerinterface;

/**
 * 音频视觉化信息
 */
public class PEVisualization {
    /**
     * Writing this public field directly skips the copies made by getColor and setColor.
     */
    public int[] color;

    public int interval;

    /**
     * Kept apart from color; setColor does not update it, so callers set both.
     */
    public int numColor;
    
    public PEPicture background;

    public boolean fullRange;

    public boolean enabled;

    public boolean bgUpdated;

    public Object extParam;

    /**
     * 获取音频视觉化绘图色值数组
     * @return 音频视觉化绘图色值
     */
    public int[] getColor() {
        // Never returns null: an unset array reads as empty.
        if (this.color == null) {
            return new int[0];
        }

        // A copy, so changes by the caller do not reach the stored array.
        return this.color.clone();
    }

    /**
     * 获取音频视觉化背景图片
     * @return 音频视觉化背景图片
     */
    public PEPicture getBackground() {
        return this.background;
    }

    /**
     * 获取音频视觉化扩展参数
     * @return 音频视觉化扩展参数
     */
    public Object getExtParam() {
        return this.extParam;
    }

    /**
     * 重新获取音频视觉化色值的时间间隔，单位为毫秒
     * @return 音频视觉化色值的时间间隔，单位为毫秒
     */
    public int getInterval() {
        return this.interval;
    }

    /**
     * 获取颜色数组的长度
     * @return 颜色数组的长度
     */
    public int getNumColor() {
        return this.numColor;
    }


    /**
     * 获取背景图片加载标识
     * @return 背景图片加载标识
     */
    public boolean isBgUpdated() {
        return this.bgUpdated;
    }

    /**
     * 获取音频视觉化是否使能标识
     * @return 音频视觉化是否使能标识
     */
    public boolean isEnabled() {
        return this.enabled;
    }


    /**
     * 获取音频视觉化全屏模式标识
     * @return 音频视觉化全屏模式标识
     */
    public boolean isFullRange() {
        return this.fullRange;
    }

    /**
     * 设置音频视觉化背景图片
     * @param background 音频视觉化背景图片
     */
    public void setBackground(PEPicture background) {
        this.background = background;
    }

    /**
     * 设置音频视觉化背景图片加载标识
     * @param bgUpdated 音频视觉化背景图片加载标识
     */
    public void setBgUpdated(boolean bgUpdated) {
        this.bgUpdated = bgUpdated;
    }

    /**
     * 设置音频视觉化颜色数组，为null时不修改
     * @param color 音频视觉化颜色数组
     */
    public void setColor(int[] color) {
        // A null argument keeps the previous colors; otherwise the caller's array is copied.
        if (color != null) {
            this.color = color.clone();
        }
    }

    /**
     * 设置音频视觉化是否使能标识
     * @param enabled 音频视觉化是否使能标识
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置音频视觉化扩展参数
     * @param extParam 音频视觉化扩展参数
     */
    public void setExtParam(Object extParam) {
        this.extParam = extParam;
    }

    /**
     * 设置音频视觉化全屏模式标识
     * @param fullRange 音频视觉化全屏模式标识
     */
    public void setFullRange(boolean fullRange) {
        this.fullRange = fullRange;
    }


    /**
     * 设置重新获取颜色的时间间隔
     * @param interval 重新获取颜色的时间间隔
     */
    public void setInterval(int interval) {
        // Milliseconds, as getInterval states; no range check.
        this.interval = interval;
    }

    /**
     * 设置颜色数组的长度
     * @param numColor 颜色数组的长度
     */
    public void setNumColor(int numColor) {
        this.numColor = numColor;
    }
}
