/*
 * Callback interface that receives a result code and an optional app package string.
 */
package com.hihonor.batterycore.services.api.listener

interface IEventListener {

    fun onCallback(code: Int, appPkgList: String?)
}
