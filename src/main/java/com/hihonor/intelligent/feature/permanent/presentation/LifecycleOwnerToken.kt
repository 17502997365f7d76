package com.hihonor.intelligent.feature.permanent.presentation

import androidx.lifecycle.LifecycleOwner
import recall.oe5

/**
 * LifecycleOwner 泛型类型标记
 */
class LifecycleOwnerToken : oe5<LifecycleOwner>()
