/*
 * Declares ad callbacks: a plain action, and a video handler returning a Boolean.
 */
package unnamed

import com.hihonor.adsdk.base.api.AdVideo

/**
 * 广告动作监听器
 */
interface AdActionListener {
    fun onAction()

    fun onVideo(ad: AdVideo): Boolean
}
