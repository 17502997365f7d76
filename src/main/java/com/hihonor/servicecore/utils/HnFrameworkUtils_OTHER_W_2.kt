/*
 * Returns a literal reduced to its ASCII letters through Regex.replace, exposed as a function
 * object.
 */
package com.hihonor.servicecore.utils

internal object HnFrameworkUtils_OTHER_W_2: () -> String {
    override fun invoke(): String = Regex("[^a-zA-Z]").replace("&&--m@@H--^^w--&&", "")
}
