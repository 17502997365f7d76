/*
 * Immutable value holding a card code, media package and integer card id.
 */
package com.hihonor.contentcard.cardbase.contract

data class ContentCardInfo(
    val cardCode: String,
    val mediaPackage: String,
    val contentCardId: Int
)
