/*
 * Holds a shared string constant, exposed to Java code through the ICardKt class.
 */
@file:JvmName("ICardKt")

package com.hihonor.batterycard.model

const val CARD_SERVICE_KEY_NULL = "0"
