/*
 * Source-only lint annotation limiting dialog-type strings to two declared constants.
 */
package com.hihonor.servicecore.recall.anno

import androidx.annotation.StringDef

@StringDef(DIALOG_NORMAL, DIALOG_ACTIVITY)
@Retention(AnnotationRetention.SOURCE)
annotation class DialogType
