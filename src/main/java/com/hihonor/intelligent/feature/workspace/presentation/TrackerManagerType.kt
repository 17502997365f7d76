/*
 * Concrete TypeToken subclass fixing TrackerManager as its type argument.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.servicecore.utils.TypeToken
import hiboard.TrackerManager

internal class TrackerManagerType : TypeToken<TrackerManager>()
