/*
 * Captures UpstairsService as a Kodein TypeReference so its generic type is kept at runtime.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.manager

import com.huawei.intelligent.component.instantaccess.api.UpstairsService
import org.kodein.type.TypeReference

class UpstairsServiceTypeToken : TypeReference<UpstairsService>()
