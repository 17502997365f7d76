package com.hihonor.servicecore.utils

/**
 * Reads the type argument of an anonymous subclass, e.g. `object : TypeToken<List<X>>() {}.type`.
 */
typealias TypeToken<T> = unnamed.TypeToken3<T>
