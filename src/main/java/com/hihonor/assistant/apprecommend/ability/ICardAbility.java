package com.hihonor.assistant.apprecommend.ability;

import android.content.Context;

/**
 * Base for card abilities; the manager calls init with the application context.
 */
public interface ICardAbility {
    /**
     * 初始化
     *
     * @param context 上下文对象
     */
    void init(Context context);

    /**
     * 获取 SDK 版本
     *
     * @return sdk version
     */
    int getSdkVersion();
}
