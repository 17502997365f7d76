/*
 * Returns a literal with every character other than the ASCII letters A–Z and a–z removed.
 */
package com.hihonor.servicecore.utils

internal object HnFrameworkUtils_OTHER_E_2 : () -> String {
    override fun invoke(): String {
        return "&&--##E--m@@u--^^i--&&".replace(Regex("[^a-zA-Z]"), "")
    }
}
