package com.hihonor.assistant.cardstack;

/**
 * 卡片栈中卡片变动的监听器
 */
public interface IDisplayCardChangeListener {
    /**
     * 卡片变动时回调
     *
     * @param businessId 变动卡片的业务ID
     * @param business 变动卡片的业务
     */
    void onChange(String businessId, String business);
}
