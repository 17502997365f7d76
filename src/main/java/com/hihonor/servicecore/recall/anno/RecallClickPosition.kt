/*
 * Source-only annotation limiting click-position strings to four constants: recall, cancel,
 * outside and key dismissals.
 */
package com.hihonor.servicecore.recall.anno

import androidx.annotation.StringDef

@StringDef(
    POSITION_DIALOG_RECALL, POSITION_DIALOG_CANCEL, POSITION_OUTSIDE_CANCEL,
    POSITION_KEYCODE_CANCEL
)
@Retention(AnnotationRetention.SOURCE)
annotation class RecallClickPosition
