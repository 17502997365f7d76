/*
 * Holds an OAID value and a limit flag, both null when not supplied.
 */
package com.hihonor.batterycore.services.base.core.model

data class OAIDInfoData(
    val oaid: String? = null,
    val limit: Boolean? = null
)
