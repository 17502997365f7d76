/*
 * Contract for cards that report their type, availability and push channel, and can optionally
 * take data.
 */
package com.hihonor.contentcard.myphone.presentation.view

import unnamed.PushChannel

interface CardItem {
    fun setData(data: Any?) {}
    fun getCardType(): String
    fun isAvailable(): Boolean
    fun getCardSource(): PushChannel
}
