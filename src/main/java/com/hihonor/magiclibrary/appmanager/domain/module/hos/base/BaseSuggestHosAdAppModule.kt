/*
 * Base for suggestion ad modules. It holds the icon bitmap loader and a cache of suggestion
 * resources that all subclasses share. Subclasses supply their own package removal and teardown.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.hos.base

import java.util.concurrent.atomic.AtomicReference

import unnamed.AppResource2
import unnamed.BitmapLoader
import unnamed.SourceAnnotation

abstract class BaseSuggestHosAdAppModule(private val businessAppIconRepository: BitmapLoader) {

    open val sTAG: String = "BaseSuggestHosAdAppModule"

    /**
     * Starts as null. AtomicReference lets threads replace the whole list in one step, so a reader
     * never sees a half-written value.
     */
    val suggestShowingDataCache = AtomicReference<List<AppResource2>?>(null)

    abstract fun removeSuggestDownloadAds(packageName: String)

    abstract fun destroy()

    fun clearBitmapCache() {
        businessAppIconRepository.removeBitmaps(SourceAnnotation(0), emptyList())
    }
}
