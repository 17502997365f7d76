/*
 * Exposes dp2px(10f) on the shared service-core context as an Int-returning function, recomputed
 * every call.
 */
package com.hihonor.feed.ui.feedback

import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.dp2px

object Dp10Provider : () -> Int by { serviceCoreGlobalContext.dp2px(10f) }
