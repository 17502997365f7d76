/*
 * Captures the LifecycleOwner type as a Kodein TypeReference through subclassing.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import androidx.lifecycle.LifecycleOwner
import org.kodein.type.TypeReference

internal class LifecycleOwnerKey : TypeReference<LifecycleOwner>()
