package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.feature.workspace.presentation.OpTypeToken
import hiboard.TrackerManager

/**
 * Subclassing keeps TrackerManager in the generic superclass signature at runtime.
 */
internal class TrackerManagerType : OpTypeToken<TrackerManager>()
