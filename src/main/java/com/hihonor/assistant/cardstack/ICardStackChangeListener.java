package com.hihonor.assistant.cardstack;

import android.os.Bundle;

/**
 * 接收卡片栈变动原始数据的监听器
 */
public interface ICardStackChangeListener extends IDisplayCardChangeListener {
    /**
     * 卡片栈变动时回调
     *
     * @param bundle 变动广播携带的数据，可能为空
     */
    void onChange(Bundle bundle);
}
