/*
 * Sorts the device into performance tiers from three inputs: total memory, the shorter screen
 * side, and the ROM build string. init() must run before any is* method, because deviceInfo stays
 * null until then and the private getters dereference it. Tiers by memory value: isLiteLow is 4 or
 * less; isLiteMiddle is exactly 6 with a build starting "EmotionUI_9" or "EmotionUI_8";
 * isLiteHight is above 6, or 6 without those prefixes. So at memory 6 exactly one of middle and
 * high is true, and a value of 5 matches none. isLiteMiddleBaseDevice (memory 3 with 720P) also
 * satisfies isLiteLow.
 */
package com.huawei.intelligent.component.library.base.util;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.MemoryUtil;
import com.huawei.intelligent.component.library.platform.utils.RomUtil;
import unnamed.LogPairFormatter;


/**
 * 设备性能判断
 *
 */
@Keep
public class PerformanceCalculator {
    /**
     * TAG
     */
    public static final String TAG = "PerformanceCalculator";

    /**
     * Null until init() runs. Each init() call replaces it, which re-reads memory and screen size.
     */
    public DeviceInfo deviceInfo;

    public static final int MEMORY_SIZE_TWO = 2;

    public static final int MEMORY_SIZE_THREE = 3;

    public static final int MEMORY_SIZE_FOUR = 4;

    public static final int MEMORY_SIZE_SIX = 6;

    /**
     * 屏幕参数
     */
    public enum ScreenType {
        /**
         * Buckets for the screen's shorter side, set in the DeviceInfo constructor.
         */
        TYPE_720P, TYPE_800P, TYPE_1080P, TYPE_1080_PLUS
    }

    /**
     * 单例
     *
     * @return PerformanceCalculator 构造实例
     */
    public static PerformanceCalculator getInstance() {
        return InstanceHolder.getInstance();
    }

    private int getMemorySize() {
        return deviceInfo.memorySize;
    }

    private ScreenType getScreenType() {
        return deviceInfo.screenType;
    }

    /**
     * Always returns an empty string.
     */
    public String getMachineLimit() {
        return "";
    }

    /**
     * 操作方法
     */
    public void init() {
        // Measures the device now. Calling init() again refreshes the snapshot.
        deviceInfo = new DeviceInfo();
    }

    /**
     * 判断低配机型
     *
     * @return boolean
     */
    public boolean isLiteLow() {
        return getMemorySize() <= MEMORY_SIZE_FOUR;
    }

    /**
     * 判断中配机型
     *
     * @return boolean
     */
    public boolean isLiteMiddle() {
        // getBuildExVersion is called up to twice and is assumed non-null.
        return getMemorySize() == MEMORY_SIZE_SIX && (RomUtil.getBuildExVersion().startsWith("EmotionUI_9")
            || RomUtil.getBuildExVersion().startsWith("EmotionUI_8"));
    }

    /**
     * 中配机型
     *
     * @return boolean
     */
    public boolean isLiteMiddleBaseDevice() {
        return getMemorySize() == MEMORY_SIZE_THREE && getScreenType() == ScreenType.TYPE_720P;
    }

    /**
     * 判断高配机型
     *
     * @return boolean
     */
    public boolean isLiteHight() {
        // This is the complement of isLiteMiddle at memory 6, plus every value above 6.
        return getMemorySize() > MEMORY_SIZE_SIX
            || (getMemorySize() == MEMORY_SIZE_SIX
            && !RomUtil.getBuildExVersion().startsWith("EmotionUI_9")
            && !RomUtil.getBuildExVersion().startsWith("EmotionUI_8"));
    }

    /**
     * InstanceHolder
     *
     */
    public static class InstanceHolder {
        /**
         * The holder idiom lets JVM class initialization create exactly one instance,
         * thread-safely, when getInstance first touches InstanceHolder.
         */
        public static final PerformanceCalculator INSTANCE = new PerformanceCalculator();

        public static PerformanceCalculator getInstance() {
            return INSTANCE;
        }
    }

    /**
     * DeviceInfo
     */
    public static class DeviceInfo {
        public int memorySize;

        /**
         * This default is always overwritten by the constructor's if/else chain.
         */
        public ScreenType screenType = ScreenType.TYPE_720P;

        /**
         * 构造方法
         */
        public DeviceInfo() {
            memorySize = MemoryUtil.getTotalMemory();
            int screenWidth = ScreenUiUtils.getRealScreenWidth();
            int screenHeight = ScreenUiUtils.getRealScreenHeight();
            LogPairFormatter.b("screenWidth=", screenWidth, "; screenHeight=", screenHeight, TAG);
            // Takes the shorter side so orientation doesn't matter. For example, 1080x2340 gives
            // 1080 and TYPE_1080P, 1440x3120 gives TYPE_1080_PLUS, and 720x1280 gives TYPE_720P.
            int resolutionHeight = Math.min(screenWidth, screenHeight);
            if (resolutionHeight <= 720) {
                screenType = ScreenType.TYPE_720P;
            } else if (resolutionHeight <= 800) {
                screenType = ScreenType.TYPE_800P;
            } else if (resolutionHeight <= 1080) {
                screenType = ScreenType.TYPE_1080P;
            } else {
                screenType = ScreenType.TYPE_1080_PLUS;
            }
        }
    }
}
