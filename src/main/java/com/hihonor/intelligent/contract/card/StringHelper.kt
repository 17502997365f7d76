package com.hihonor.intelligent.contract.card

/**
 * Joins the parts of a key into one string.
 */
internal object StringHelper {
    fun concat(vararg parts: String?): String = parts.joinToString("")
}
