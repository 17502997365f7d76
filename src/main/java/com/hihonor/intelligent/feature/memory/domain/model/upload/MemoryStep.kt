/*
 * Holds step and stepTarget as Ints plus a Long time, with a Moshi adapter requested for it.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryStep(

    val stepTarget: Int,

    val step: Int,

    val time: Long

)
