/*
 * String tags recording whether an added item came from the quick app center or a push
 * notification.
 */
package com.hihonor.intelligent.contract.card.permanent.config

/**
 * 增添项来来源
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PermanentObserverFromSource {
    companion object {
        /** 快应用中心 */
        const val OBSERVER_FROM_FAST_APP = "FROM_FAST_APP"

        /** push */
        const val OBSERVER_FROM_PUSH_NOTIFY = "FROM_PUSH_NOTIFY"
    }
}
