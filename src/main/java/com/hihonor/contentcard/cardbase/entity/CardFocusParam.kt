package com.hihonor.contentcard.cardbase.entity

/**
 * 卡片上相关于焦点的参数
 * @property serviceKey String 卡片唯一key
 * @property isCancel Boolean 是否取消
 */
data class CardFocusParam(val serviceKey: String, var isCancel: Boolean = false)
