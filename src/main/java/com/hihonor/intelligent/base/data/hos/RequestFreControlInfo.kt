/*
 * Holds a list of FreqCtrFilterParam entries, which is empty when none are given.
 */
package com.hihonor.intelligent.base.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RequestFreControlInfo(
  @Json(name = "freqCtrFilterParam") public var freqCtrFilterParam: List<FreqCtrFilterParam> =
      emptyList()
) {
}
