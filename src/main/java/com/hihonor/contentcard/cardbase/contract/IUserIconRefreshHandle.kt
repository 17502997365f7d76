/*
 * Contract a card returns from getUserIconRefreshHandle, called with a possibly null user id.
 */
package com.hihonor.contentcard.cardbase.contract

interface IUserIconRefreshHandle {
    fun userIconRefreshHandle(userId: String?)
}
