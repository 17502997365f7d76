/*
 * Optional flags for init, both defaulting to false when omitted.
 */
package com.hihonor.express.api

class OptionalRequestParams(
    val isOnlyUserGoogle: Boolean = false,
    val isSupportRealTimeBlur: Boolean = false
)
