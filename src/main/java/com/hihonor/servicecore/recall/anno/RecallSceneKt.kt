@file:JvmName("RecallSceneKt")

package com.hihonor.servicecore.recall.anno

/**
 * A场景
 */
const val RECALL_SCENE_TYPE_A = "meta_recall_scene_type_a"
/**
 * B场景
 */
const val RECALL_SCENE_TYPE_B = "meta_recall_scene_type_b"
/**
 * Normal场景
 */
const val RECALL_SCENE_TYPE_NORMAL = "meta_recall_scene_type_normal"
