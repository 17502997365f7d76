package com.huawei.intelligent.component.library.base.bean;

import com.huawei.intelligent.component.library.NumberUtils;

/**
 * AnimatorModel
 */
public class AnimatorModel {

    /**
     * start
     */
    public int start;

    /**
     * end
     */
    public int end;

    /**
     * duration
     */
    public int duration;

    /**
     * delay
     */
    public int delay;

    /**
     * 设置动画入参
     * @param startValue startValue
     * @param endValue endValue
     * @param durationValue durationValue
     * @param delayValue delayValue
     */
    public void setAnimatorValues(int startValue, int endValue, int durationValue, int delayValue) {
        // Every write and read goes through NumberUtils.toInteger. Assigning the public fields
        // directly skips that step on write but not on read through the getters.
        setStart(startValue);
        setEnd(endValue);
        setDuration(durationValue);
        setDelay(delayValue);
    }

    /**
     * getDelay
     * @return delay
     */
    public int getDelay() {
        return NumberUtils.toInteger(delay);
    }

    /**
     * getDuration
     * @return duration
     */
    public int getDuration() {
        return NumberUtils.toInteger(duration);
    }

    /**
     * getEnd
     * @return end
     */
    public int getEnd() {
        return NumberUtils.toInteger(end);
    }

    /**
     * getStart
     * @return start
     */
    public int getStart() {
        return NumberUtils.toInteger(start);
    }

    /**
     * setDelay
     * @param delayNum delayNum
     */
    public void setDelay(int delayNum) {
        this.delay = NumberUtils.toInteger(delayNum);
    }

    /**
     * setDuration
     * @param durationValue durationValue
     */
    public void setDuration(int durationValue) {
        this.duration = NumberUtils.toInteger(durationValue);
    }

    /**
     * setEnd
     * @param endValue endValue
     */
    public void setEnd(int endValue) {
        this.end = NumberUtils.toInteger(endValue);
    }

    /**
     * setStart
     * @param startValue startValue
     */
    public void setStart(int startValue) {
        this.start = NumberUtils.toInteger(startValue);
    }
}
