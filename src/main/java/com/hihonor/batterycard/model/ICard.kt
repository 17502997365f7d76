/*
 * Declares what every card model supplies: identity, display names, size, type, owning service and
 * package, and minimum version requirements.
 */
package com.hihonor.batterycard.model

/**
 * ISO 卡片定义
 */
interface ICard {

    /**
     * 卡片唯一识别ID
     */
    fun cardId(): String

    /**
     * 展示在卡片编辑界面中的名称
     */
    fun cardName(): String?

    /**
     * 归属App或设备名称
     */
    fun appName(): String?

    /**
     * 大小
     */
    fun size(): String

    /**
     * 卡片类型
     */
    fun type(): String

    var cardKey: String

    /**
     * Appends "0" to type(), so type "A" yields "A0"; INativeCard replaces this suffix.
     */
    fun adapterCardType(): String {
        return type() + "0"
    }

    fun serviceId(): String?

    fun serviceName(): String?

    fun packageName(): String?

    fun minVersion(): Long

    fun minAndroidApiLevel(): String?
}
