/*
 * Reports location, passing a Boolean result to an optional, nullable callback.
 */
package com.hihonor.intelligent.contract.workspace

interface ILocationManager {

    fun reportLocation(result: ((Boolean) -> Unit)?)
}
