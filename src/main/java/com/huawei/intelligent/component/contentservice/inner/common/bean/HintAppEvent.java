package com.huawei.intelligent.component.contentservice.inner.common.bean;

/**
 * 系统模式切换事件
 *
 */
public class HintAppEvent {
    /**
     * 设备模式切换类型
     */
    public int mModeChangeType;

    /**
     * 构造函数
     *
     * @param modeChangeType 模式切换类型
     */
    public HintAppEvent(final int modeChangeType) {
        // Stores the mode change type as given, with no range check.
        this.mModeChangeType = modeChangeType;
    }

    /**
     * 获取模式切换类型
     *
     * @return 模式切换类型
     */
    public int getModeChangeType() {
        return mModeChangeType;
    }

    /**
     * 设置模式类型
     *
     * @param modeChangeType 模式切换类型
     */
    public void setModeChangeType(final int modeChangeType) {
        this.mModeChangeType = modeChangeType;
    }
}
