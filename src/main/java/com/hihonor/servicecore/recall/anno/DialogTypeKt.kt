@file:JvmName("DialogTypeKt")

package com.hihonor.servicecore.recall.anno

/**
 * 普通召回弹窗
 */
const val DIALOG_NORMAL = "dialog_normal"
/**
 * 活动召回弹窗
 */
const val DIALOG_ACTIVITY = "dialog_activity"
