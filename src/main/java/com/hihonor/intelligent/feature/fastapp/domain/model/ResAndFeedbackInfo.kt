/*
 * Pairs a FastAppMix list with a FastService list; both are mutable, created empty on first access
 * and then reused.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService

class ResAndFeedbackInfo {

    val mixList: MutableList<FastAppMix> by lazy {
        mutableListOf()
    }

    val feedbackList: MutableList<FastService> by lazy {
        mutableListOf()
    }
}
