/*
 * Button name values for tracking: the pull button and share.
 */
package com.hihonor.contentcard.cardbase.common

object BtnName{
    const val PULL_BTN = "pullBtn"

    const val BTN_SHARE = "share"
}
