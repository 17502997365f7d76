/*
 * Converts nullable strings to Int, Long, Float or Double without letting a bad value escape as an
 * exception. Each converter hands the text to Kotlin's matching toXxxOrNull, which yields null for
 * null input, non-numeric text or overflow. A surrounding catch logs through Logger.e and also
 * returns null.
 */
package com.hihonor.servicecore.utils

object NumberUtils {
    private const val TAG = "NumberUtils"

    /**
     * 转换为int, 带异常处理防止崩溃,用Log.e记录.
     */
    fun parseIntSafely(number: String?):Int? {
        return try {
            // Delegates to toIntSafely, so "42" gives 42, while "4.2", " 42" and "2147483648" all
            // give null.
            toIntSafely(number)
        } catch (e: Exception) {
            Logger.e(TAG, "parseIntSafely error!$e")
            null
        }
    }

    /**
     * 转换为Double, 带异常处理防止崩溃,用Log.e记录.
     */
    fun toDoubleSafely(number: String?):Double? {
        return try {
            number?.toDoubleOrNull()
        } catch (e: Exception) {
            Logger.e(TAG, "toDoubleSafely error!$e")
            null
        }
    }

    /**
     * 转换为Float, 带异常处理防止崩溃,用Log.e记录.
     */
    fun toFloatSafely(number: String?):Float? {
        return try {
            number?.toFloatOrNull()
        } catch (e: Exception) {
            Logger.e(TAG, "toFloatSafely error!$e")
            null
        }
    }

    /**
     * 转换为int, 带异常处理防止崩溃,用Log.e记录.
     */
    fun toIntSafely(number: String?):Int? {
        return try {
            number?.toIntOrNull()
        } catch (e: Exception) {
            Logger.e(TAG, "toIntSafely error!$e")
            null
        }
    }

    /**
     * 转换为long, 带异常处理防止崩溃,用Log.e记录.
     */
    fun toLongSafely(number: String?):Long? {
        return try {
            number?.toLongOrNull()
        } catch (e: Exception) {
            Logger.e(TAG, "toLongSafely error!$e")
            null
        }
    }
}
