/*
 * Limits a String parameter to three focus-animation keys. The annotation is kept only in source,
 * so the check helps at lint time and leaves nothing at runtime.
 */
package com.hihonor.intelligent.contract.mainpage.anim

import androidx.annotation.StringDef

@StringDef(
    FocusAnimationType.FOCUS_ANIMATION_PUSH_TRANSPARENT,
    FocusAnimationType.FOCUS_ANIMATION_RECOMMEND_DIALOG_ADD_CARD,
    FocusAnimationType.FOCUS_ANIMATION_SERVER_CENTER_ADD_CARD
)
@Retention(AnnotationRetention.SOURCE)
annotation class FocusAnimationType {
    companion object {
        const val FOCUS_ANIMATION_PUSH_TRANSPARENT: String = "push_transparent"
        const val FOCUS_ANIMATION_RECOMMEND_DIALOG_ADD_CARD: String = "recommend_dialog_add_card"
        const val FOCUS_ANIMATION_SERVER_CENTER_ADD_CARD: String = "server_center_add_card"
    }
}
