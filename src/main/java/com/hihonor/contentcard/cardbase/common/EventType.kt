/*
 * Event types coded as strings: "0" is exposure and "1" is click.
 */
package com.hihonor.contentcard.cardbase.common

object EventType {
    const val EXPOSURE: String = "0"
    const val CLICK: String = "1"
}
