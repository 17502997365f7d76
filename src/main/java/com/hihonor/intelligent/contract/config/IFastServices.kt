/*
 * Describes a quick service by its owner and its position, both given as strings.
 */
package com.hihonor.intelligent.contract.config

/**
 * 快捷服务。
 */
interface IFastServices {
    /**
     * 所有者。
     */
    fun owner(): String

    fun position(): String
}
