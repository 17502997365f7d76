/*
 * Request and response stage codes, stored as the strings "0" and "1".
 */
package com.hihonor.contentcard.cardbase.common

object HosStage {
    const val REQUEST_STAGE = "0"
    const val RESPONSE_STAGE = "1"
}
