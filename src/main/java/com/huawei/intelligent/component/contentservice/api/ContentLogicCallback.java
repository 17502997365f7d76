package com.huawei.intelligent.component.contentservice.api;

import android.app.DialogFragment;

/**
 * A single callback is registered with both DialogManager and LogicCallbackDispatcher.
 */
public interface ContentLogicCallback {
    /**
     * 登录处理
     */
    void goLogin();

    /**
     * 显示onActivityResult回调
     *
     * @param from from
     * @param isChangeHeight isChangeHeight
     */
    void showNewsListViewInMain(String from, boolean isChangeHeight);

    /**
     * 获取免登陆弹框
     * @return 免登陆弹框
     */
    DialogFragment getNoLoginDialog();
}
