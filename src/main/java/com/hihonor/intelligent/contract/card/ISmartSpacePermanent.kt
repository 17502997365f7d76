/*
 * Common contract for smart-space entries, whose type fields combine into a derived key.
 */
package com.hihonor.intelligent.contract.card

/**
 * MiniPlay和其他应用数据接口
 */
interface ISmartSpacePermanent {

    fun className(): String
    fun packageName(): String
    fun adapterCardType(): String
    fun innerAdapterCardType(): String
    fun nativeServiceType(): String
    fun type(): String
    fun size(): String
    /**
     * Uses nativeServiceType only when type() equals "1" and uses "0" otherwise, so type "2"
     * concatenates "2" and "0".
     */
    fun cardTypeKey(): String = StringHelper.concat(type(), if (type() == "1") nativeServiceType() else "0")
}
