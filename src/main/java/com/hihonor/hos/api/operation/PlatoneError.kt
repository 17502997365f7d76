package com.hihonor.hos.api.operation

/** An error of the operation platform's resource load: its code and message. */
data class PlatoneError(val code: String, val msg: String?)
