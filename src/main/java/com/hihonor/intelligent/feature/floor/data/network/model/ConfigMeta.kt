/*
 * Plain pair of nullable strings: a rule type and a count.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

data class ConfigMeta(
  val ruleType: String?,
  val calDayExpoCtrCnt: String?
)
