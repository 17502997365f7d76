/*
 * Pairs a TimeRecordForFastTrack with a mutable FastService list; each is created on first access
 * and then reused.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService

class RequestTrackInfo {

    val timeRecordData: TimeRecordForFastTrack by lazy {
        TimeRecordForFastTrack()
    }

    val feedbackList: MutableList<FastService> by lazy {
        mutableListOf()
    }
}
