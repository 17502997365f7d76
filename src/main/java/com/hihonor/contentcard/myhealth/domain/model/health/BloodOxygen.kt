/*
 * Holds one blood oxygen reading and its timestamp, read from JSON by Moshi.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BloodOxygen(var timestamp: Long = 0, var bloodOxygen: Int = -1)
