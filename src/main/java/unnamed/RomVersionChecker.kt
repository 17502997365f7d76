/*
 * Checks whether the device's ROM build version lies between optional minimum and maximum
 * versions. Each version string is reduced to its runs of digits, and the lists are compared part
 * by part, with missing parts counted as zero. An absent or digit-less bound is skipped, and if
 * neither bound is usable the check passes.
 */
package unnamed

import com.hihonor.servicecore.utils.DeviceUtils

object RomVersionChecker {
    val versionRegex by lazy { Regex("\\d+") }

    /**
     * 判断当前 ROM 版本是否满足 minRomVer <= romVer <= maxRomVer
     */
    fun isRomVersionSupported(minRomVer: String?, maxRomVer: String? = null): Boolean {
        if (minRomVer.isNullOrEmpty() && maxRomVer.isNullOrEmpty()) {
            MagicLogger.errorMessage("VerCodeUtils", "curRomSupport romVer is null")
            return true
        }
        val curRomVerList = extractVersionCodes(DeviceUtils.ROM_BUILD_VERSION)
        val minRomVerList = extractVersionCodes(minRomVer ?: "")
        val maxRomVerList = extractVersionCodes(maxRomVer ?: "")

        if (minRomVerList.isEmpty() && maxRomVerList.isEmpty()) {
            MagicLogger.errorMessage("VerCodeUtils", "curRomSupport->minRomVerList and maxRomVerList is empty")
            return true
        }

        if (minRomVerList.isEmpty()) {
            return maxRomVerList.isVersionListGreaterOrEqual(curRomVerList).also {
                MagicLogger.errorMessage("VerCodeUtils", "curRomSupport->minRomVerList is empty,max greaterEqualTo cur:$it")
            }
        }
        if (maxRomVerList.isEmpty()) {
            return curRomVerList.isVersionListGreaterOrEqual(minRomVerList).also {
                MagicLogger.errorMessage("VerCodeUtils", "curRomSupport->maxRomVerList is empty,cur greaterEqualTo min:$it")
            }
        }

        // For example, a current version of 9.0.1 with a minimum of 9.0 compares [9,0,1] to
        // [9,0,0], and 1 >= 0 makes the result true.
        val curGreaterEqualToMin = curRomVerList.isVersionListGreaterOrEqual(minRomVerList)
        val maxGreaterEqualToCur = maxRomVerList.isVersionListGreaterOrEqual(curRomVerList)
        MagicLogger.errorMessage(
            "VerCodeUtils", "curRomSupport->curGreaterEqualToMin:" +
                "$curGreaterEqualToMin,maxGreaterEqualToCur:$maxGreaterEqualToCur"
        )

        return curGreaterEqualToMin && maxGreaterEqualToCur
    }

    fun extractVersionCodes(input: String): List<String> {
        // Keeps only the digit runs, so "V8.0.12" becomes [8, 0, 12], and text with no digits
        // yields an empty list.
        val list = versionRegex.findAll(input).map { it.value }.toList()
        MagicLogger.infoToFile("VerCodeUtils->verExtractCodes list:$list")
        return list
    }

    // 逐位比较两个版本码，大于等于返回true，小于返回false
    fun List<String>.isVersionListGreaterOrEqual(versions: List<String>): Boolean {
        // If both lists are empty, maxCount is zero, the loop never runs and the result is false.
        val maxCount = this.size.coerceAtLeast(versions.size)
        for (i in 0 until maxCount) {
            // A part that is too large for Int also counts as zero.
            val part = this.getOrNull(i)?.toIntOrNull() ?: 0
            val otherPart = versions.getOrNull(i)?.toIntOrNull() ?: 0
            // 数值不同或已比较到最后一位时得出结果
            if (part != otherPart || i >= maxCount - 1) {
                return part >= otherPart
            }
        }
        return false
    }
}
