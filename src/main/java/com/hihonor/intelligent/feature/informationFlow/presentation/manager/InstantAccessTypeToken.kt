/*
 * Captures InstantAccess as a Kodein TypeReference so its full type is kept at runtime.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.manager

import com.huawei.intelligent.component.instantaccess.api.InstantAccess
import org.kodein.type.TypeReference

class InstantAccessTypeToken : TypeReference<InstantAccess>()
