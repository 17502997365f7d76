/*
 * Creates a new WrapContentLinearLayoutManager from the service-core global context on each call,
 * not from an activity context; the companion shares one provider.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import com.hihonor.feed.widget.WrapContentLinearLayoutManager
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import kotlin.jvm.functions.Function0

class LayoutManagerProvider : Function0<WrapContentLinearLayoutManager> {
    override fun invoke(): WrapContentLinearLayoutManager {
        return WrapContentLinearLayoutManager(serviceCoreGlobalContext)
    }

    companion object {
        val instance = LayoutManagerProvider()
    }
}
