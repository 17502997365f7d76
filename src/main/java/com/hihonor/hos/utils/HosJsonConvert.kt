package com.hihonor.hos.utils

/**
 * The call form of [Any.toJson] for callers without a receiver.
 */
fun toJson(value: Any?): String = value.toJson()
