/*
 * Captures the IPermanentFloorManager type as a Kodein TypeReference through subclassing.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import com.hihonor.intelligent.contract.card.IPermanentFloorManager
import org.kodein.type.TypeReference

internal class PermanentFloorManagerKey : TypeReference<IPermanentFloorManager>()
