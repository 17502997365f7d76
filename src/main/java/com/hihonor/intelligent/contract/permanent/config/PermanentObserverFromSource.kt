/*
 * Declares the string tags naming where a permanent-card event came from. With source retention,
 * only lint checks that annotated String parameters or fields hold one of these five values.
 */
package com.hihonor.intelligent.contract.permanent.config

import androidx.annotation.StringDef

/**
 * 常驻卡片事件来源
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(
    PermanentObserverFromSource.OBSERVER_FROM_MORE_PERMANENT,
    PermanentObserverFromSource.OBSERVER_FROM_FAST_APP,
    PermanentObserverFromSource.OBSERVER_FROM_RECOMMEND_PERMANENT,
    PermanentObserverFromSource.OBSERVER_FROM_PUSH_NOTIFY,
    PermanentObserverFromSource.OBSERVER_FROM_PUSH_BOTTOM_BOOTH_NOTIFY
)
annotation class PermanentObserverFromSource {
    companion object {
        const val OBSERVER_FROM_MORE_PERMANENT: String = "FROM_MORE_PERMANENT"

        const val OBSERVER_FROM_FAST_APP: String = "FROM_FAST_APP"

        const val OBSERVER_FROM_RECOMMEND_PERMANENT: String = "FROM_RECOMMEND_PERMANENT"

        const val OBSERVER_FROM_PUSH_NOTIFY: String = "FROM_PUSH_NOTIFY"

        /**
         * This value starts with the same "FROM_PUSH_" prefix as the push-notify tag, so tests
         * must compare whole strings.
         */
        const val OBSERVER_FROM_PUSH_BOTTOM_BOOTH_NOTIFY: String =
            "FROM_PUSH_BOTTOM_BOOTH_NOTIFY"
    }
}
