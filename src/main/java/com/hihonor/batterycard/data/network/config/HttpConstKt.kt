/*
 * Top-level string constants for the network configuration package.
 */
@file:JvmName("HttpConstKt")

package com.hihonor.batterycard.data.network.config

const val HEAD = "HEAD"

const val COLON = ":"

const val JWT_TOKEN_NAME = "JWT_TOKEN_NAME"
