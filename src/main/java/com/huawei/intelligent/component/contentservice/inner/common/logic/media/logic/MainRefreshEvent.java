/*
 * Event object that carries a single integer operation code; a sender picks one of the constants,
 * such as MAIN_REFRESH, which the network receiver posts on EventBus, and subscribers read it back
 * through getOperation.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.media.logic;

import androidx.annotation.Keep;

/**
 * MAIN页面显示事件相应的事件和操作
 */

@Keep
public class MainRefreshEvent {
    /*
     * 主界面刷新
     */
    public static final int MAIN_REFRESH = 1;

    /*
     * 模块刷新
     */
    public static final int MODULES_REFRESH = 2;

    public static final int MAIN_START_TRANS_ACTIVITY = 3;

    /*
     * 主界面刷新成功
     */
    public static final int MAIN_START_REFRESH_SUCCESS = 4;

    /*
     * 引导完成界面更新
     */
    public static final int MAIN_GUIDE_FINISH = 9;

    public static final int MAIN_START_TO_DUCK = 8;

    /*
     * 事件类型
     */
    public int mOperation;

    /**
     * Despite its name, the argument is the operation code, and it is stored as given without
     * being checked against the constants.
     */
    public MainRefreshEvent(int context) {
        mOperation = context;
    }

    public int getOperation() {
        return mOperation;
    }
}
