/*
 * Holds a phone number whose masked form is computed once, at construction.
 */
package com.hihonor.express.presentation.model

data class PhoneInfo(val phoneNumber: String, var phoneType: Int = 0, var isHonor: Boolean = false) {
    val hidePhone: String = hidePhone(phoneNumber)
    private fun hidePhone(phone: String): String {
        val processedPhone = phone.replace(" ", "")
        // Spaces are removed first, so "138 1234 5678" becomes "138 **** 5678"; seven or fewer
        // characters give an empty string.
        return if (processedPhone.length > 7) {
            // 第4到7位替换为****
            val result = processedPhone.substring(0, 3) + " **** " + processedPhone.substring(7, processedPhone.length)
            result
        } else {
            ""
        }
    }
}
