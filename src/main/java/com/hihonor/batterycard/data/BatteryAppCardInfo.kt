/*
 * Holds a card's floor type, its INativeCard and an optional attached view.
 */
package com.hihonor.batterycard.data

import android.view.View
import com.hihonor.batterycard.model.INativeCard

data class BatteryAppCardInfo(
    var floorType: String,
    var permanent: INativeCard,
    var view: View? = null
) {
    /**
     * Equality and hashCode use only floorType and permanent, so two cards that differ only in
     * view compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BatteryAppCardInfo

        if (permanent != other.permanent) return false
        if (floorType != other.floorType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = floorType.hashCode()
        result = 31 * result + permanent.hashCode()
        return result
    }
}
