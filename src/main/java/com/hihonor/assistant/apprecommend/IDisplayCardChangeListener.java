package com.hihonor.assistant.apprecommend;

/**
 * 智能卡片内容变动监听器
 *
 */
@Deprecated
public interface IDisplayCardChangeListener {
    /**
     * 卡片内容变动时回调
     *
     * @param resultCode resultCode
     * @param target    target
     * @deprecated
     */
    @Deprecated
    void onChange(String resultCode, String target);
}
