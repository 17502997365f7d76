package com.hihonor.servicecore.utils

import java.lang.reflect.Type

/**
 * This value as JSON through [MoshiUtils], by [type] or else by its runtime class; "" when it
 * can't be written.
 */
fun Any?.toJson(type: Type? = null): String = MoshiUtils.toJson(this, type ?: Any::class.java).orEmpty()

inline fun <reified T> String.fromJson(): T? = MoshiUtils.fromJson<T>(this, object : TypeToken<T>() {}.type)
