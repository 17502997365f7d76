/*
 * Kodein type token carrying ITrackerManager, for binding or lookup by generic type.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.factory

import org.kodein.type.TypeReference

import com.hihonor.intelligent.contract.tracker.ITrackerManager

class TrackerManagerTypeToken : TypeReference<ITrackerManager>()
