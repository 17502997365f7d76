/*
 * Waits for the image preloads held by a PreloadDataManager to leave the PRELOAD state, then tells
 * the callback which group finished. The mix strategy from MixFastAppConfig picks the route.
 * Strategy 0 reports "ad" at once, 2 checks all preloads as one list, and 1 checks the ad and
 * normal lists separately. Each item still loading gets an image-load callback that runs the same
 * check again, so completion is found on a later callback. adComplete and normalComplete hold one
 * list's completion until the other list finishes, and then "all" is reported.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class PreloadResultChecker(private val dataManager: PreloadDataManager) {
    private var adComplete: Boolean = false
    private var normalComplete: Boolean = false
    var rule: Int = 0

    fun checkPreloadResult(callback: (rule: String) -> Unit) {
        val currentRule = MixFastAppConfig.getMixStrategy()
        Logger.d(TAG, "checkPreloadResult -> rule = %s", currentRule)
        // Any other strategy value leaves the callback uncalled.
        when (currentRule) {
            0 -> {
                checkWithoutMix(callback = callback)
            }

            1 -> {
                checkWithoutAdPreloads(callback = callback)
            }

            2 -> {
                checkWithAdPreloads(callback = callback)
            }
        }
    }

    private fun checkWithoutMix(callback: (rule: String) -> Unit) {
        Logger.d(TAG, "checkWithoutMix -> ")
        callback.invoke("ad")
    }

    /**
     * 使用混合模型，且广告端是生效的时候
     */
    private fun checkWithAdPreloads(callback: (rule: String) -> Unit) {
        Logger.d(TAG, "checkMixWithAd -> ")
        checkAllPreloads(callback)
    }

    private fun checkWithoutAdPreloads(callback: (rule: String) -> Unit) {
        Logger.d(TAG, "checkPreloadMixWithoutAd -> ")
        // Both checks run one after the other on this thread, and the second sees any flag the
        // first set. If ads and normals are both already loaded, checkAdPreloads sets adComplete
        // and checkNormalPreloads then reports "all".
        checkAdPreloads(callback, "checkPreloadMixWithoutAd")
        checkNormalPreloads(callback, "checkPreloadMixWithoutAd")
    }

    /**
     * 混合模型所有卡片都要检测预加载结果的场景
     */
    private fun checkAllPreloads(callback: (rule: String) -> Unit) {
        Logger.d(TAG, "checkMixAll -> ")
        var allComplete = true
        //广告类 + 非广告类
        for (value in dataManager.preloadList) {
            if (value.preloadState == PreloadState.PRELOAD) {
                // A callback is attached only when the item has none, so later checks do not
                // replace it.
                if (value.imageLoadCallback == null) {
                    value.setImageLoadCallback {
                        checkAllPreloads(callback)
                    }
                }
                allComplete = false
            }
        }
        // An empty preload list counts as complete, so "all" is reported at once.
        if (allComplete) {
            callback.invoke("all")
        }
    }

    /**
     * 混合模型，广告部分的图片预加载检测
     */
    private fun checkAdPreloads(callback: (rule: String) -> Unit, from: String) {
        Logger.d(TAG, "checkMixAd -> from: %s", from)
        var allAdComplete = true
        for (value in dataManager.adList) {
            Logger.d(TAG, "checkMixAd -> name: %s, state: %s", value.name(), value.preloadState)
            if (value.preloadState == PreloadState.PRELOAD) {
                if (value.imageLoadCallback == null) {
                    value.setImageLoadCallback {
                        checkAdPreloads(callback, "imageLoadCallback")
                    }
                }
                allAdComplete = false
            }
        }
        Logger.d(TAG, "checkMixAd -> allAdComplete: %s, normalComplete: %s", allAdComplete, normalComplete)
        // If the normal list already finished, report "all" and reset its flag. Otherwise record
        // that ads are done, for the normal check to find.
        if (allAdComplete) {
            if (normalComplete) {
                callback.invoke("all")
                normalComplete = false
            } else {
                adComplete = true
            }
        }
    }

    /**
     * 混合模型，非广告部分的图片预加载检测
     */
    private fun checkNormalPreloads(callback: (rule: String) -> Unit, from: String) {
        Logger.d(TAG, "checkMixNormal -> from: %s", from)
        var allNormalComplete = true
        for (value in dataManager.normalList) {
            Logger.d(TAG, "checkMixNormal -> name: %s, state: %s", value.name(), value.preloadState)
            if (value.preloadState == PreloadState.PRELOAD) {
                if (value.imageLoadCallback == null) {
                    value.setImageLoadCallback {
                        checkNormalPreloads(callback, "imageLoadCallback")
                    }
                }
                allNormalComplete = false
            }
        }
        Logger.d(TAG, "checkMixNormal -> allNormalComplete: %s, adComplete: %s", allNormalComplete, adComplete)
        // Mirrors the ad check: it joins with adComplete and resets that flag after firing.
        if (allNormalComplete) {
            if (adComplete) {
                callback.invoke("all")
                adComplete = false
            } else {
                normalComplete = true
            }
        }
    }

    companion object {
        private const val TAG = "PreloadResultCheckHelper"
    }
}
