/*
 * A TypeToken subclass with its type argument fixed to TrackerManager.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import hiboard.TrackerManager
import com.hihonor.servicecore.utils.TypeToken

internal class TrackerManagerToken : TypeToken<TrackerManager>()
