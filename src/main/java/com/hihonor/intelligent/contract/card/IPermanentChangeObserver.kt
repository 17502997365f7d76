/*
 * Callback set for card add and remove transitions, plus an initial card count.
 */
package com.hihonor.intelligent.contract.card

interface IPermanentChangeObserver {

    fun removeFullToOther()

    fun removeOtherToNone()

    fun removeCard()

    fun addNoneToOther()

    fun addOtherToFull()

    fun addServiceIdCard()

    fun initCardNum(cardNum: Int)
}
