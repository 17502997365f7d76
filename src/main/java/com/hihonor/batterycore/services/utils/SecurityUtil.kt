/*
 * Masks strings by keeping a leading part and replacing the rest with asterisks, and builds random
 * identifiers. fuzzBeginEndData splits its input on an underscore and sends each half through
 * fuzzSixData. fuzzSixData works out how many characters to keep and leaves the replacement to the
 * private fuzzy helper. getMaskedUID masks a fixed-length tail instead. get32ByteRandomStr shares
 * no state with the maskers.
 */
package com.hihonor.batterycore.services.utils

import android.os.Build
import android.text.TextUtils
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

object SecurityUtil {
    private val TAG = SecurityUtil::class.java.simpleName

    private const val MASK_CHAR = "*"
    private const val MASK_CHAR_SIX = "******"
    private const val FUZZ_SWITCH = true

    fun fuzzBeginEndData(data: String): String {
        if (!FUZZ_SWITCH) {
            return data
        }
        if (TextUtils.isEmpty(data)) {
            return data
        }
        val sourceLength = data.length
        if (sourceLength <= 1) {
            return MASK_CHAR
        }
        var preBegin = ""
        var preEnd = ""
        // Only the first underscore splits the input, and it is dropped from the result, so
        // "abcde_xyz" gives "abc**" plus "x**", which is "abc**x**". An empty half, as in "_ab",
        // stays empty.
        val indexPat = data.indexOf('_')
        if (indexPat >= 0) {
            preBegin = data.substring(0, indexPat)
            preEnd = data.substring(indexPat + 1, sourceLength)
        } else {
            return fuzzSixData(data)
        }
        return fuzzSixData(preBegin) + fuzzSixData(preEnd)
    }

    fun fuzzSixData(data: String): String {
        if (!FUZZ_SWITCH) {
            return data
        }
        if (TextUtils.isEmpty(data)) {
            return data
        }
        val sourceLength = data.length
        if (sourceLength <= 1) {
            return MASK_CHAR
        }
        // Keeps the first 60 percent, rounded down: length 5 keeps 3 ("abc**") and length 2 keeps
        // 1. With an end index of 0 and a length of at least 2, the kept count is below the
        // length, so fuzzy always takes its first branch here.
        val fuzzIndex = (sourceLength * 0.6).toInt()
        return fuzzy(data, fuzzIndex, 0)
    }

    fun get32ByteRandomStr(): String {
        // The prefix plus the millisecond timestamp in hex are padded below with decimal digits up
        // to 32 characters. If the prefix is already 32 characters or longer, nothing is added.
        val out = StringBuilder().append("APP").append(java.lang.Long.toHexString(System.currentTimeMillis()))
        val random = try {
            // getInstanceStrong needs API 26. Below that, or when it throws
            // NoSuchAlgorithmException, a default SecureRandom is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SecureRandom.getInstanceStrong()
            } else {
                SecureRandom()
            }
        } catch (e: NoSuchAlgorithmException) {
            L.e("$TAG->get32ByteRandomStr->has exception:${e.message}")
            SecureRandom()
        }
        val len = 32 - out.length
        for (i in 0 until len) {
            out.append(random.nextInt(10))
        }
        return out.toString()
    }

    private fun fuzzy(content: String, fuzzyStartIndex: Int, fuzzyEndIndex: Int): String {
        var result = MASK_CHAR_SIX
        val sourceLength = content.length
        val strBuf = StringBuilder(content)
        // Swaps everything between the kept head and the kept tail for the same number of
        // asterisks, so the length is unchanged. Otherwise it falls back to the head plus six
        // asterisks, or to six asterisks alone.
        if (sourceLength > fuzzyStartIndex + fuzzyEndIndex) {

            val markCount = sourceLength - fuzzyStartIndex - fuzzyEndIndex
            val mash = StringBuilder()
            for (i in 0 until markCount) {
                mash.append(MASK_CHAR)
            }

            strBuf.replace(fuzzyStartIndex, sourceLength - fuzzyEndIndex, mash.toString())
            result = strBuf.toString()
        } else if (sourceLength > fuzzyStartIndex) {
            result = content.substring(0, fuzzyStartIndex) + MASK_CHAR_SIX
        }
        return result
    }

    fun getMaskedUID(originalUID: String?): String? {
        if (originalUID == null || originalUID.isEmpty()) {
            return originalUID
        }
        val length = originalUID.length
        // The last five characters become asterisks, so "1234567" gives "12*****". Strings of five
        // or fewer characters come back unmasked.
        if (length > 5) {
            return originalUID.substring(0, length - 5) + "*****"
        } else {
            return originalUID
        }
    }
}
