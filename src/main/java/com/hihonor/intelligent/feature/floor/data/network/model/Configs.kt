/*
 * Plain holder of a config's type, target and meta, all nullable strings.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

data class Configs(
  val configType: String?,
  val configTarget: String?,
  val configMeta: String?
)
