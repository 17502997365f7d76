/*
 * Follows a page's slide state through progress callbacks and starts or stops card refreshing. A
 * slide-in triggers handleSlideIn, which requests data and resumes CardRefreshManager unless the
 * fastServiceSwitch value is not "on". A slide-out clears slidIn, re-enables the observer and
 * stops refreshing. The sliding flag stays true from a SLIDING callback until the next SLIDE_IN,
 * SLIDE_OUT or SLIDE_INIT.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class IconServiceCardSlideObserver : ProgressListener {

    var slidIn = false
        private set
    var sliding = false
        private set

    var enabled = true

    override fun onProgress(state: SlideAnimationType, progress: Float, fromPage: String) {
        when (state) {
            //滑入
            SlideAnimationType.SLIDE_IN -> {
                sliding = false
                // Repeated SLIDE_IN callbacks do nothing while slidIn is still set from an earlier
                // slide-in.
                if (slidIn) {
                    return
                }
                handleSlideIn()
            }

            //滑出
            SlideAnimationType.SLIDE_OUT -> {
                slidIn = false
                enabled = true
                sliding = false
                handleSlideOut()
            }

            //正在滑动
            SlideAnimationType.SLIDING -> {
                sliding = true
            }

            //刚刚进入
            SlideAnimationType.SLIDE_INIT -> {
                sliding = false
            }

            else -> {
            }
        }
    }

    /**
     * 处理滑入逻辑
     */
    fun handleSlideIn() {
        // slidIn is set before the switch check. A slide-in with the switch off still blocks later
        // slide-ins until a slide-out.
        slidIn = true
        val fastServiceSwitch = ServiceCardHost.getInstance().actionHandler.resolveString("fastServiceSwitch", "on")
        if (fastServiceSwitch != "on") {
            Logger.i("IconServiceCard_SlideStateObserver", "onSlideIn -> fastServiceSwitch state is off, return")
            return
        }

        RequestAndOperateHelper.requestData(
            CardAnimationType.SLIDE_IN, RefreshReason.SLIDED_IN)
        CardRefreshManager.getInstance().setPaused(false)
        CardRefreshManager.getInstance().startRefresh()
    }

    /**
     * 处理滑出逻辑
     */
    fun handleSlideOut() {
        CardRefreshManager.getInstance().stopRefresh()
    }
}
