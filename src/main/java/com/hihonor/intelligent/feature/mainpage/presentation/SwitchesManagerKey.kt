/*
 * Captures the ISwitchesManager type as a Kodein TypeReference through subclassing.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import com.hihonor.intelligent.contract.person.ISwitchesManager
import org.kodein.type.TypeReference

internal class SwitchesManagerKey : TypeReference<ISwitchesManager>()
