/*
 * Wraps the list of ModuleModel entries found under the JSON key moduleList. The list itself is
 * required.
 */
package com.hihonor.intelligent.feature.minepage.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListModuleModel( @Json(name = "moduleList")
                        val moduleList: List<ModuleModel>
                            )
