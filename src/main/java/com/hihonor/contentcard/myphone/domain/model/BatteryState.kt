/*
 * Carries five nullable battery readings for Moshi; toString prints only healthStatus.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BatteryState(
    val healthStatus: Int?,// 电池健康状态
    val limitFault: Int?, // 电池千次故障
    val microFault: Int?, // 电池微短路故障
    val smartChargeSwitch: Int?, // 智能充电开关
    val smartPeakSwitch: Int? // 智能电量峰值开关
) {
    /**
     * A null state counts as changed unless healthStatus is null too.
     */
    fun isHealthStatusChanged(state: BatteryState?) = healthStatus != state?.healthStatus

    override fun toString() = "BatteryState(healthStatus=$healthStatus)"

    companion object
}
