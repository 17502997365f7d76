/*
 * Drives a push service card through a chain of animation steps on the main thread. A message
 * carries the card, and the handler reads the card's `extraInfo.animationState` at the moment the
 * message is handled, not when it was sent. Each step works on `itemView` and the host renderer,
 * then writes the next state and usually posts the card again so the next step runs on a later
 * loop pass. Some steps stop without posting and keep their state, for example while the list is
 * scrolling or a commercial refresh or resume is pending. The public dispatch methods then re-send
 * the card once the caller expects that condition to have changed.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.iconservicecard.presentation.view.ItemView
import com.hihonor.intelligent.libfastappcard.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils

/**
 * Holds one main-looper handler for a single item view, so every step, and every dialog or bubble
 * callback it schedules, changes this view only.
 */
class PushHandleHelper(private val itemView: ItemView) {

    /**
     * Uses the main looper, so steps and view changes run on the UI thread whichever thread calls
     * the dispatch methods.
     */
    private val handler = MessageHandler(Looper.getMainLooper())

    companion object {
        private const val TAG = "PushHandleHelper"
    }

    private inner class MessageHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // Messages whose payload is not a `ServiceCard`, or whose card has a null state, are
            // dropped here, so a null-state dispatch ends at this point.
            val iconService = msg.obj as? ServiceCard ?: return
            val state = iconService.extraInfo.animationState ?: return
            when (state) {
                AnimationState.START -> handleStart(iconService)

                AnimationState.ANIMATION -> checkPopupShow(iconService)

                AnimationState.WAIT_COMMERCIAL_REFRESH -> handleLandingCheck(iconService)

                AnimationState.LAND_THIRD_PARTY -> handleGuideToast(iconService)

                AnimationState.WAIT_NEXT_RESUME -> handleShowBubble(iconService)

                AnimationState.SHOW_BUBBLE -> removeBubbleIfAllowed(iconService)

                AnimationState.REMOVE_BUBBLE -> handleRemoveBubble(iconService)

                AnimationState.END -> logIconService(iconService)

                else -> {}
            }
        }
    }

    /**
     * Re-sends the card only while it waits for a resume or a commercial refresh. The target step
     * re-checks `isNextResumed` or `isWaitTimeout`, so calling this too early leaves the state
     * unchanged.
     */
    fun dispatchIfWaiting(iconService: ServiceCard) {
        val currentState = iconService.extraInfo.animationState
        if (currentState == AnimationState.WAIT_NEXT_RESUME ||
            currentState == AnimationState.WAIT_COMMERCIAL_REFRESH
        ) {
            val msg = Message.obtain().apply { obj = iconService }
            handler.sendMessage(msg)
        }
    }

    /**
     * Narrower form of `dispatchIfWaiting`: it resumes only the commercial-refresh wait.
     */
    fun dispatchIfWaitingCommercial(iconService: ServiceCard) {
        val currentState = iconService.extraInfo.animationState
        if (currentState == AnimationState.WAIT_COMMERCIAL_REFRESH) {
            val msg = Message.obtain().apply { obj = iconService }
            handler.sendMessage(msg)
        }
    }

    /**
     * Re-runs the bubble step, which re-checks that no bubble is showing, the skip rules and the
     * slide-in flag before showing anything.
     */
    fun dispatchIfShowBubble(iconService: ServiceCard) {
        val currentState = iconService.extraInfo.animationState
        if (currentState == AnimationState.SHOW_BUBBLE) {
            val msg = Message.obtain().apply { obj = iconService }
            handler.sendMessage(msg)
        }
    }

    /**
     * Handles the ANIMATION step. It asks the renderer whether the pop may show and picks the next
     * state from the card's add and landing flags.
     */
    private fun checkPopupShow(ni: ServiceCard) {
        val isAddAction = ni.extraInfo.isAddAction
        val isLandingRequired = ni.extraInfo.needCommercialRefresh
        //check pop is show or not
        ServiceCardHost.instance.renderer?.showDialog { isShow, popCallback ->
            Logger.i(TAG, "doOnAnimation -> pop check isShow = %s", isShow)
            if (isShow) {
                // Answers the pop with false before the bounce, and with true only once the bounce
                // has finished.
                popCallback(false)
                ni.extraInfo.reportInfo?.let {
                    PushStatusReporter().reportEnterHighBoard(it)
                }
                // The next state is END when the card was not added by an add action. An added
                // card goes to WAIT_COMMERCIAL_REFRESH if it needs a commercial refresh, and to
                // LAND_THIRD_PARTY otherwise.
                if (!isAddAction) {
                    ni.extraInfo.animationState = AnimationState.END
                } else {
                    ni.extraInfo.animationState =
                        if (isLandingRequired) {
                            AnimationState.WAIT_COMMERCIAL_REFRESH
                        } else {
                            AnimationState.LAND_THIRD_PARTY
                        }
                }
                // The next message is posted only after the bounce completes, so the following
                // step never overlaps the animation.
                ScaleAnimationHelper.playBounceAnimation(itemView) {
                    val msg = Message.obtain().apply { obj = ni }
                    popCallback(true)
                    handler.sendMessage(msg)
                }
            } else {
                ni.extraInfo.reportInfo?.let {
                    PushStatusReporter().reportDismissStageOne(it)
                }
                // A refused pop ends the flow after reporting stage-one dismissal.
                ni.extraInfo.animationState = AnimationState.END
                val msg = Message.obtain().apply { obj = ni }
                handler.sendMessage(msg)
            }
        } ?: run {
            // With no renderer nothing is posted, and the state stays ANIMATION until something
            // re-sends the card.
            Logger.i(TAG, "doOnAnimation -> mRenderer is null")
        }
    }

    /**
     * Handles LAND_THIRD_PARTY. It either aborts the landing, or shows the guide toast and runs
     * the card's click actions.
     */
    private fun handleGuideToast(obj: ServiceCard) {
        val pageNum = ServiceCardHost.instance.pageIndex
        val recyclerId = ServiceCardHost.instance.pageBaseTag
        val infoRecyclerView = (itemView.rootView as? ViewGroup)?.findViewWithTag<View>(recyclerId)
        // The flag is a tag keyed by `pageIndex` on the view tagged `pageBaseTag`. It is null if
        // either is missing, and only an exact true counts as a page change.
        val isPageChange = infoRecyclerView?.getTag(pageNum) as? Boolean
        // True when the tracker is missing or not resumed, despite the variable's name.
        val isResumed = (ServiceCardHost.instance.pageManager as? CardVisibilityTracker)?.isResumed() != true
        Logger.i(TAG, "doOnAnimation -> isPageChange = $isPageChange, isNotResume = $isResumed")
        // A page change or a non-resumed page ends the flow and reports stage two, without the
        // toast or click actions.
        if (isPageChange == true || isResumed) {
            obj.extraInfo.reportInfo?.let {
                PushStatusReporter().reportStageTwo(it)
            }
            obj.extraInfo.animationState = AnimationState.END
            val msg = Message.obtain().apply { this.obj = obj }
            handler.sendMessage(msg)
        } else {
            val context = itemView.context
            ToastUtils.showMessage(
                context,
                context.resources?.getString(R.string.fast_app_push_guide_toast, obj.name()).toString()
            )
            // Runs the card's click actions from here, right after the toast.
            ClickHandlerFactory.createClickHandler(obj.clickActions, context, obj.name())
            obj.extraInfo.reportInfo?.let {
                PushStatusReporter().reportDismissStageTwo(it)
            }
            // For example, a bubbleText of "" ends the flow, and so does a DIY source. A non-empty
            // bubble text from any other source waits for the next resume so the bubble can be
            // shown then.
            obj.extraInfo.animationState =
                if (obj.extraInfo.bubbleText.isEmpty() ||
                    obj.multiChannel() == RecommendSource.DIY
                ) {
                    AnimationState.END
                } else {
                    AnimationState.WAIT_NEXT_RESUME
                }
            val msg = Message.obtain().apply { this.obj = obj }
            handler.sendMessage(msg)
        }
    }

    /**
     * Handles REMOVE_BUBBLE. It acts only while the state is still REMOVE_BUBBLE, and otherwise
     * only logs the state it found.
     */
    private fun handleRemoveBubble(obj: ServiceCard) {
        if (obj.extraInfo.animationState == AnimationState.REMOVE_BUBBLE) {
            // When a bubble exists or is visible, it is removed and the flow ends. When no bubble
            // is left, the bubble step runs again.
            if (itemView.hasBubble() || itemView.isBubbleShowing()) {
                obj.extraInfo.animationState = AnimationState.END
                itemView.removeBubble()
                val msg = Message.obtain().apply { this.obj = obj }
                handler.sendMessage(msg)
            } else {
                Logger.i(TAG, "doOnAnimation -> REMOVE_BUBBLE : removeBubbleIfAllowed")
                removeBubbleIfAllowed(obj)
            }
        } else {
            Logger.i(
                TAG,
                "doOnAnimation -> REMOVE_BUBBLE, bug fix, changed state is ${obj.extraInfo.animationState}"
            )
        }
    }

    /**
     * Runs the SHOW_BUBBLE step. Despite the name, this is where the bubble is actually shown once
     * the pop check allows it.
     */
    private fun removeBubbleIfAllowed(obj: ServiceCard) {
        Logger.i(TAG, "doOnAnimation -> SHOW_BUBBLE : ${obj.name()}")
        // A bubble already on screen stops the step without changing state.
        if (itemView.isBubbleShowing()) return
        if (isSkippable(obj)) {
            obj.extraInfo.animationState = AnimationState.END
            val msg = Message.obtain().apply { this.obj = obj }
            handler.sendMessage(msg)
            return
        }
        val isSlidIn =
            (ServiceCardHost.instance.store as? IconServiceCardSlideObserver)?.slidIn == true
        // The step waits, keeping SHOW_BUBBLE and posting nothing, until the card has slid in.
        if (!isSlidIn) return
        ServiceCardHost.instance.renderer?.showDialog { isShow, popCallback ->
            if (isShow) {
                obj.extraInfo.reportInfo?.let {
                    PushStatusReporter().reportEnterHighBoard(it)
                }
                // A DIY source ends the flow here instead of showing a bubble.
                if (obj.multiChannel() == RecommendSource.DIY) {
                    obj.extraInfo.animationState = AnimationState.END
                    val msg = Message.obtain().apply { this.obj = obj }
                    handler.sendMessage(msg)
                } else {
                    obj.extraInfo.animationState = AnimationState.REMOVE_BUBBLE
                    // Stores the pop callback on the card so that code outside this call can still
                    // answer the pop.
                    obj.extraInfo.popCallback = popCallback
                    val msg = Message.obtain().apply { this.obj = obj }
                    itemView.showBubble(
                        bubbleText = obj.extraInfo.bubbleText,
                        bubbleShowListener = {
                            Logger.i(TAG, "RemoveTimeoutAction")
                            Logger.i(TAG, "current bubble state is ${obj.extraInfo.animationState}")
                            popCallback(false)
                            handler.postDelayed({
                                itemView.removeBubble()
                                obj.extraInfo.animationState = AnimationState.END
                            }, 5000L)
                            Logger.i(TAG, "current bubble state is ${obj.extraInfo.animationState}")
                        },
                        bubbleDismissListener = {
                            Logger.i(TAG, "RemoveSuccessAction")
                            Logger.i(TAG, "current bubble state is ${obj.extraInfo.animationState}")
                            popCallback(true)
                            if (obj.extraInfo.animationState != AnimationState.END) {
                                itemView.removeBubble()
                            }
                        }
                    )
                }
            } else {
                Logger.i(TAG, "doOnAnimation -> bubble pop check isShow = $isShow")
                obj.extraInfo.reportInfo?.let {
                    PushStatusReporter().reportDismissStageOne(it)
                }
                // A refused pop ends the flow after reporting stage-one dismissal.
                obj.extraInfo.animationState = AnimationState.END
                val msg = Message.obtain().apply { this.obj = obj }
                handler.sendMessage(msg)
            }
        } ?: run { Logger.i(TAG, "doOnAnimation -> mRenderer is null") }
    }

    /**
     * Any single condition is enough to skip the bubble: empty text, a page change, not resumed
     * while slid in, or sliding. For example, text "Hi", resumed and slid in but still sliding
     * gives true. The same case with sliding false gives false.
     */
    private fun isSkippable(obj: ServiceCard): Boolean {
        val recyclerId = ServiceCardHost.instance.pageBaseTag
        val rootView = (itemView.rootView as? ViewGroup)?.findViewWithTag<View>(recyclerId)
        val isAnotherPage = rootView?.getTag(ServiceCardHost.instance.pageIndex) as? Boolean
        val isNotResume =
            (ServiceCardHost.instance.pageManager as? CardVisibilityTracker)?.isResumed() != true
        val isSlidIn =
            (ServiceCardHost.instance.store as? IconServiceCardSlideObserver)?.slidIn == true
        val isSliding =
            (ServiceCardHost.instance.store as? IconServiceCardSlideObserver)?.sliding == true
        return obj.extraInfo.bubbleText.isEmpty() || isAnotherPage == true || (isNotResume && isSlidIn) || isSliding
    }

    /**
     * Handles START. It resets the page-change flag, scrolls the feed to the top, and then picks
     * between the pop animation and the bubble.
     */
    private fun handleStart(obj: ServiceCard) {
        val recyclerId = ServiceCardHost.instance.pageBaseTag
        val infoRecyclerView = (itemView.rootView as? ViewGroup)?.findViewWithTag<View>(recyclerId)
        // Clears the page-change flag, so a true value read later by `handleGuideToast` or
        // `isSkippable` must have been set after this start.
        infoRecyclerView?.setTag(ServiceCardHost.instance.pageIndex, false)
        val mainRecyclerView =
            (infoRecyclerView as? ViewGroup)?.findViewWithTag<View>(ServiceCardHost.instance.mainRecyclerTag)
        // fall back to the provided recycler view only when the tagged view is missing
        val infoRecyclerView2 =
            if (mainRecyclerView == null) {
                // Falls back to the recycler view supplied by the host's dialog handler.
                ServiceCardHost.instance.dialogHandler?.invoke()
            } else {
                mainRecyclerView as? RecyclerView
            }
        val scrollState = infoRecyclerView2?.scrollState
        Logger.i(TAG, "doOnAnimation, infoRecyclerView scroll state is $scrollState")
        // A null recycler skips scrolling and still advances. A list that is not idle returns with
        // the state left at START and nothing posted.
        if (infoRecyclerView2 != null) {
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                infoRecyclerView2.scrollToPosition(0)
                scrollInfoFlowToTop(infoRecyclerView2)
            } else {
                Logger.i(TAG, "doOnStart -> mainPageRecyclerView scrollState is not idle!")
                return
            }
        }
        // An add action or a blank bubble text goes straight to ANIMATION. Only a push card with
        // bubble text takes the bubble path.
        if (obj.extraInfo.isAddAction) {
            //service card is added normally, directly play animation
            obj.extraInfo.animationState = AnimationState.ANIMATION
        } else if (obj.extraInfo.bubbleText.isBlank()) {
            //blank bubble, directly play normal animation
            obj.extraInfo.animationState =
                AnimationState.ANIMATION
        } else {
            //push card is added, enter bubble step
            obj.extraInfo.animationState =
                AnimationState.SHOW_BUBBLE
        }
        val msg = Message.obtain().apply { this.obj = obj }
        handler.sendMessage(msg)
    }

    /**
     * Without a timeout the card stays in WAIT_COMMERCIAL_REFRESH until a dispatch method re-sends
     * it after `isWaitTimeout` turns true.
     */
    private fun handleLandingCheck(obj: ServiceCard) {
        val waitTimeout = obj.extraInfo.isWaitTimeout
        if (waitTimeout) {
            obj.extraInfo.animationState = AnimationState.LAND_THIRD_PARTY
            val msg = Message.obtain().apply { this.obj = obj }
            handler.sendMessage(msg)
        }
    }

    /**
     * The card stays in WAIT_NEXT_RESUME until a dispatch re-sends it after `isNextResumed` turns
     * true.
     */
    private fun handleShowBubble(obj: ServiceCard) {
        if (obj.extraInfo.isNextResumed) {
            obj.extraInfo.animationState = AnimationState.SHOW_BUBBLE
            val msg = Message.obtain().apply { this.obj = obj }
            handler.sendMessage(msg)
        }
    }

    /**
     * END is terminal: it only logs and posts nothing.
     */
    private fun logIconService(ni: ServiceCard) {
        Logger.i(TAG, "doOnAnimation -> END : ${ni.name()}")
    }

    /**
     * Entry for a card whose caller saw a null state. If the state is still null while a bubble is
     * showing, the leftover bubble is removed instead of dispatching.
     */
    fun handleNullState(iconService: ServiceCard) {
        val currentState = iconService.extraInfo.animationState
        Logger.i(
            TAG,
            "doOnAnimation -> ${iconService.name()} current state is null and bubble is ${itemView.isBubbleShowing()}"
        )
        // If the state has become non-null, or no bubble shows, the card is posted. A card that is
        // still null is then dropped by the handler.
        if (currentState != null || !itemView.isBubbleShowing()) {
            val msg = Message.obtain().apply { obj = iconService }
            handler.sendMessage(msg)
        } else {
            itemView.removeBubble()
        }
    }

    /**
     * Finds the container tagged "TAG_INFO_FLOW" from the recycler's root view, not from
     * `itemView`. It scrolls only when that container is offset, and then invalidates it so it
     * redraws.
     */
    private fun scrollInfoFlowToTop(recyclerView: View?) {
        val infoContainer = recyclerView?.rootView?.findViewWithTag<View>("TAG_INFO_FLOW")
        if (infoContainer != null) {
            if (infoContainer.scrollY != 0) {
                infoContainer.scrollTo(0, 0)
                infoContainer.invalidate()
                Logger.i(TAG, "scrollInfoContainerToTop end")
            }
        } else {
            Logger.w(TAG, "scrollInfoContainerToTop -> infoContainer is null!")
        }
    }
}
