/*
 * Source-only annotation limiting recall-scene strings to the A, B and Normal constants.
 */
package com.hihonor.servicecore.recall.anno

import androidx.annotation.StringDef

@StringDef(
    RECALL_SCENE_TYPE_A, RECALL_SCENE_TYPE_B,
    RECALL_SCENE_TYPE_NORMAL
)
@Retention(AnnotationRetention.SOURCE)
annotation class RecallScene
