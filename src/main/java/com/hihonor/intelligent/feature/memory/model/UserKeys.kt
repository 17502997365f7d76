/*
 * Pairs a user id with a user key; both strings are required.
 */
package com.hihonor.intelligent.feature.memory.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserKeys(val uId: String, val uKey: String)
