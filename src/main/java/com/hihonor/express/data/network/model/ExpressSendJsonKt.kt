/*
 * Wraps a decoded ExpressSendJson in an ExpressSendModel.
 */
@file:JvmName("ExpressSendJsonKt")

package com.hihonor.express.data.network.model

import com.hihonor.express.presentation.ui.itemmodel.ExpressSendModel

fun ExpressSendJson.toSendModel(): ExpressSendModel = ExpressSendModel(this)
