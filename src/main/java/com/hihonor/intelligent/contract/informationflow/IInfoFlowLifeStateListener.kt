/*
 * Listener that receives information-flow lifecycle events as event-name strings.
 */
package com.hihonor.intelligent.contract.informationflow

interface IInfoFlowLifeStateListener {
    fun onEvent(eventName:String)
}
