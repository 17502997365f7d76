/*
 * Holds TYPE_DEFAULT_CODE, a shared default code of -1.
 */
package com.hihonor.batterycard.batteryservice

object CommonType {

    const val TYPE_DEFAULT_CODE = -1

}
