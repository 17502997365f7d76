package com.hihonor.hos.utils

/**
 * This value as JSON, written by the adapter of its runtime class.
 */
fun Any?.toJson(): String = MoshiHolder.moshi.adapter(Any::class.java).toJson(this)
