/*
 * Card payload: cardCode defaults to phone_module, dataSource must be given, and data is optional.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceData (

    val cardCode :String = "phone_module",// 卡片code = phone_module
    val dataSource :String,// 卡片内容判断
    val data :String? = null //data值是一个字符串
)
