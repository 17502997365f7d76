package com.hihonor.servicecore.utils

import java.lang.reflect.Type

/**
 * The call form of [Any.toJson] for callers without a receiver.
 */
fun toJson(value: Any?, type: Type? = null): String = value.toJson(type)
