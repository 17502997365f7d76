/*
 * A TypeToken subclass with its type argument fixed to LifecycleOwner.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import androidx.lifecycle.LifecycleOwner
import com.hihonor.servicecore.utils.TypeToken

internal class LifecycleOwnerToken : TypeToken<LifecycleOwner>()
