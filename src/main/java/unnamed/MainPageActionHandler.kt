/*
 * Answers integer function ids from the nested container by acting on the main page from
 * MainDiModule.instance. Ids that query state store the answer in result, and ids that only act
 * leave it null. Unmatched ids also return null. Parameters come from paramMap by key. A missing
 * key or one of the wrong type falls back to 0 or false, except for id 67.
 */
package unnamed

import com.hihonor.intelligent.feature.mainpage.presentation.MainRecyclerView2
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger

class MainPageActionHandler : HiBoardNestedContainer.IFunction {

    /**
     * Views are looked up again on each call, so a null mainRv skips the action and leaves result
     * null.
     */
    override fun invoke(funcId: Int, paramMap: Map<String, Any?>?): Any? {
        Logger.d(TAG, "invoke action  $funcId")
        var result: Any? = null
        when (funcId) {
            64 -> {
                val recyclerView = MainDiModule.instance.mainPage.mainRv
                // The safe cast skips the call when mainRv is not a MainRecyclerView2.
                val mainRecyclerView = recyclerView as? MainRecyclerView2
                mainRecyclerView?.stopScroll()
            }

            5 -> {
                (MainDiModule.instance.mainPage.mainRv as? MainRecyclerView2)?.scrollToBottom()
            }

            4 -> {
                val direction = paramMap?.get("direction") as? Int ?: 0
                // While the sliding LiveData holds true, the answer is false without asking the
                // view. A null value counts as not sliding. A null mainRv gives null, not false.
                result = if (MainPageLiveData.getSlidingLiveData().value == true) {
                    false
                } else {
                    MainDiModule.instance.mainPage.mainRv
                        ?.canScrollVertically(direction)
                }
            }

            29 -> {
                // A missing or non-Boolean "state" is passed as false.
                val childDown = paramMap?.get("state") as? Boolean ?: false
                MainDiModule.instance.mainPage2.overDrawCallback
                    ?.onMainPageBackgroundOverDraw(childDown)
            }

            3 -> {
                // Missing velocities default to 0, so a fling can be requested with zero speed.
                val velocityX = paramMap?.get("velocityX") as? Int ?: 0
                val velocityY = paramMap?.get("velocityY") as? Int ?: 0
                Logger.d(TAG, "NOTIFY_CHILD_FLING fling")
                MainDiModule.instance.mainPage.mainRv?.fling(velocityX, velocityY)
            }

            73 -> {
                result = MainDiModule.instance.mainPage.isViewPagerScroll
            }

            65 -> {
                result = (MainDiModule.instance.mainPage.mainRv as? MainRecyclerView2)?.isContentFull()
            }

            2 -> {
                // Unlike most queries, a missing view reports height 0 instead of null.
                result = MainDiModule.instance.mainPage.mainRv?.measuredHeight ?: 0
            }

            1 -> {
                result = MainDiModule.instance.mainPage.mainContainer?.measuredHeight ?: 0
            }

            10 -> {
                result = (MainDiModule.instance.mainPage.mainRv as? MainRecyclerView2)?.distanceToTop()
            }

            68 -> {
                result = MainDiModule.instance.mainPage.viewPagerTopPadding
            }

            11 -> {
                result = (MainDiModule.instance.mainPage.mainRv as? MainRecyclerView2)?.distanceToBottom()
            }

            69 -> {
                result = MainDiModule.instance.mainPage.personTranslation
            }

            33 -> {
                result = (MainDiModule.instance.mainPage.mainRv as? MainRecyclerView2)
                    ?.isLastChildAlignedToBottom()
            }

            67 -> {
                val alpha = paramMap?.get("alpha") as? Float
                val offset = paramMap?.get("dy") as? Int
                // Both "alpha" as a Float and "dy" as an Int are needed. An Int alpha fails the
                // cast, nothing is set and result stays null. Unit marks success.
                if (alpha != null && offset != null) {
                    MainDiModule.instance.mainPage.setMainPersonAlpha(alpha, offset)
                    result = Unit
                }
            }

            70 -> {
                result = (MainDiModule.instance.mainPage.mainRv as? MainRecyclerView2)?.finishItemAnimations()
            }

            7 -> {
                result = (MainDiModule.instance.mainPage.mainRv as? MainRecyclerView2)?.smoothScrollToTop()
            }

            12 -> {
                val dx = paramMap?.get("dx") as? Int ?: 0
                val dy = paramMap?.get("dy") as? Int ?: 0
                // scrollBy returns Unit, so result is Unit when the view exists and null
                // otherwise.
                result = MainDiModule.instance.mainPage.mainRv
                    ?.scrollBy(dx, dy)
            }

            6 -> {
                MainDiModule.instance.mainPage.mainRv?.stopScroll()
            }

            31 -> {
                // The LiveData value may be null before it is first set.
                result = MainDiModule.instance.mainPage.animatingLiveData.value
            }

            32 -> {
                val recyclerView = MainDiModule.instance.mainPage.mainRv
                val mainRecyclerView = recyclerView as? MainRecyclerView2
                result = mainRecyclerView?.isScrolling()
            }
            71 -> {
                result = (MainDiModule.instance.mainPage.mainRv as? MainRecyclerView2)?.getItemFlag()
            }
        }
        return result
    }

    companion object {
        private const val TAG = "MainPageFunction"
    }


}
