/*
 * Response holder with code, message and string data; success starts as false.
 */
package com.hihonor.express.data.network.model

class PhoneDataList {
    var code: String? = null
    var cnMessage: String? = null
    var data: List<String>? = null
    var success: Boolean? = false
}
