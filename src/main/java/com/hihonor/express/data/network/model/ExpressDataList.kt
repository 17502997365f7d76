/*
 * Mutable holder of a code, card item list, message and success flag.
 */
package com.hihonor.express.data.network.model

class ExpressDataList {
    var code: String? = null
    var data: List<CardListBeanItem>? = null
    var cnMessage: String = ""
    var success: Boolean? = false
}
