/*
 * Holds a result code and a match flag that starts as false.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database.model

class HiboardStatus {
    var resultCode: String? = null
    var match: Boolean? = false
}
