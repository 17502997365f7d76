/*
 * Receives three slide events: sliding, slid in and slid out.
 */
package com.hihonor.intelligent.contract.protocol

interface IProtocolHiboardState {
    fun onSliding()
    fun onSlideIn()
    fun onSlideOut()
}
