package com.hihonor.sceneservice.util

/**
 * Masks ids for the log: the first and last two characters stay, the rest become '*'.
 */
object AnonymizeUtil {
    private const val KEPT = 2

    fun anonymize(value: String?): String {
        if (value.isNullOrEmpty()) {
            return ""
        }
        if (value.length <= KEPT * 2) {
            return "*".repeat(value.length)
        }
        return value.take(KEPT) + "*".repeat(value.length - KEPT * 2) + value.takeLast(KEPT)
    }
}
