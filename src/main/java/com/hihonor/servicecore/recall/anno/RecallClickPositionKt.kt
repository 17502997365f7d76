@file:JvmName("RecallClickPositionKt")

package com.hihonor.servicecore.recall.anno

/**
 * 点击了召回弹窗上的确认召回按钮
 */
const val POSITION_DIALOG_RECALL = "dialog_recall"
/**
 * 点击了召回弹窗上的取消按钮
 */
const val POSITION_DIALOG_CANCEL = "dialog_cancel"
/**
 * 点击了召回弹窗外部取消召回弹窗
 */
const val POSITION_OUTSIDE_CANCEL = "outside_recall"
/**
 * 通过按键取消召回弹窗
 */
const val POSITION_KEYCODE_CANCEL = "keycode_recall"
