/*
 * Captures the ITrackerManager type as a Kodein TypeReference through subclassing, keeping its
 * generic type information.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import com.hihonor.intelligent.contract.tracker.ITrackerManager
import org.kodein.type.TypeReference

internal class ContentTrackerManagerKey : TypeReference<ITrackerManager>()
