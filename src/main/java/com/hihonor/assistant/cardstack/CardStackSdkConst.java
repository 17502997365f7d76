/*
 * Holds only static constants; Set.of makes the set immutable, and the private constructor blocks
 * instances.
 */
package com.hihonor.assistant.cardstack;

import java.util.Set;

/**
 * 卡片栈 SDK 的常量
 */
public final class CardStackSdkConst {
    /**
     * 预置卡片的业务：天气卡与卡片基础服务的引导卡
     */
    public static final Set<String> PRESET_MAP = Set.of("weather", "cardBaseService");

    private CardStackSdkConst() {
    }
}
