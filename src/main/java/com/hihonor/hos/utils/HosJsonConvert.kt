package com.hihonor.hos.utils

/**
 * The call form of [Any.toJson] for callers without a receiver.
 */
fun toJson(obj: Any?): String = obj.toJson()
