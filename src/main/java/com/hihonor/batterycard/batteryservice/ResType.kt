/*
 * Defines one resource-type constant whose value, zero, marks the null resource case.
 */
package com.hihonor.batterycard.batteryservice

internal object ResType {
    const val TYPE_RES_NULL = 0x00
}
