/*
 * Runs the animations between an expanded card and a folder, holding all state in one object.
 * Opening builds openAnimatorSet for the folder (background blur, folder fade, shared-element
 * movement and an optional card fade). It runs alongside mainViewAnimatorSet, which plays
 * animators supplied by the main interface. Closing either builds closeAnimatorSet the same way or
 * ends everything at once. Each child of the open or close set receives, by index, an update
 * listener from the matching list, so animators and listeners are added in step. folderState
 * guards the open and close paths and moves from CLOSE to ANIM_OPENNING to OPEN to ANIM_CLOSING to
 * CLOSE, with FolderStartEndListener settling it and clearing per-run state when a set ends.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.hihonor.magiclibrary.core.base.folder.CardFolderOpenAndCloseAnimHelper
import com.hihonor.magiclibrary.core.base.folder.FolderAnimBuilder
import com.hihonor.servicecore.utils.Logger

object CardFolderAnimationHelper {

    /**
     * Snapshot view of the folder background, stored whenever an open or close set is built. The
     * blur update listeners read this field rather than a captured local, and closeCardFolder
     * returns early while it is still null.
     */
    private var backgroundImage: CardFolderOpenAndCloseAnimHelper.BackgroundImageViewForAnimation? = null

    /**
     * addOpenUpdateListeners and addCloseUpdateListeners set these child interpolators to forward
     * (reversed = false) before each start. openInterpolator drives the open blur,
     * closeInterpolator the close blur, and reverseInterpolator both folder-alpha fades.
     */
    private val openInterpolator: TimeInterpolator = ReversibleInterpolator()
    private val closeInterpolator: TimeInterpolator = ReversibleInterpolator()
    private val reverseInterpolator: TimeInterpolator = ReversibleInterpolator()
    private val fastOutSlowInInterpolator: TimeInterpolator = FastOutSlowInInterpolator()

    /**
     * Holds the main-interface animators gathered by collectAnimators; it is rebuilt on every
     * openFolder and closeFolder call and started by startAnimation2.
     */
    private var mainViewAnimatorSet: AnimatorSet? = null
    private var cachedShareInterpolator: TimeInterpolator? = null

    /**
     * The listener at position i is attached to child animation i of the matching set, so each
     * builder must add a listener in the same order it hands animators to playTogether. Both lists
     * are emptied when a run ends or when closeCardFolder tears down.
     */
    private val openUpdateListeners = ArrayList<ValueAnimator.AnimatorUpdateListener>()
    private val closeUpdateListeners = ArrayList<ValueAnimator.AnimatorUpdateListener>()

    /**
     * Builders handed to addFolderAnim; clearFolderViews and closeCardFolder later remove their
     * target views from the card expandable and restore them to alpha 1.
     */
    private val folderHelpers = ArrayList<FolderAnimBuilder>()
    private var openAnimatorSet: AnimatorSet? = null
    private var closeAnimatorSet: AnimatorSet? = null
    private var startListener: Animator.AnimatorListener? = null
    private var openEndListener: Animator.AnimatorListener? = null
    private var closeEndListener: Animator.AnimatorListener? = null
    /**
     * CLOSE and OPEN are resting states. ANIM_OPENNING and ANIM_CLOSING are set just before the
     * matching set starts, and FolderStartEndListener returns to a resting state when the set
     * ends.
     */
    private var folderState: PanelState2 = PanelState2.CLOSE

    private val alphaProperty = ViewAlphaProperty("alpha")
    private val scaleProperty = ViewScaleProperty("scale")

    /**
     * Passed to hideFolderContainer when a run starts and to finishFolderAnim when it ends, then
     * cleared.
     */
    private var folderViews = ArrayList<View>();

    /**
     * Callbacks that AnimationStateNotifier tells about main-view animation start and end.
     * setTargetFolder keeps exactly one entry, and a finished close animation empties the list.
     */
    private val folderList = ArrayList<FolderAnimationCallback>()
    fun setTargetFolder(folder: FolderView): Unit {
        folderList.clear()
        folderList.add(folder)
    }

    /**
     * Starting blur level for the open animation and ending level for the close one. It is 0.7
     * only when dark mode is on and both the anim type and the anim level equal 1, otherwise 1.0.
     * Example: in dark mode with type 1 and level 1, the open blur runs from 0.7 to 0 over 200 ms.
     */
    val getStartScale: Float
        get() {
            return if (UiUtils3.isDarkMode() && PageSlideAnimUtil2.getSupportAnimType() == 1 &&
                PageSlideAnimUtil2.getSupportAnimLevel() == 1
            ) {
                0.7f
            } else {
                1.0f
            }
        }

    /**
     * Starts the folder side of opening, and only from CLOSE. When the build fails, the expandable
     * item is hidden again; openFolder shows it before calling here. The state becomes
     * ANIM_OPENNING before start so that FolderStartEndListener.onAnimationStart sees an opening
     * run.
     */
    fun openCardFolder(context: Context?, folderContainer: FolderContainer?): Unit {
        if (folderState == PanelState2.OPEN || isAnimatingOpen) {
            Logger.w("CardFolderAnimationHelper", "openCardFolder, open or currently opening folder, folderState:$folderState")
            return
        }
        if (folderState == PanelState2.CLOSE) {
            if (!initOpenAnimatorSet(context, folderContainer)) {
                Logger.w("CardFolderAnimationHelper", "openCardFolder, initOpenAnimatorSet failed")
                val expandableItem = (MainInterfaceManager.getInstance().getMainInterface().get() as ExpandableItem)
                expandableItem.isVisible = false
                return
            }
            addOpenUpdateListeners()
            folderState = PanelState2.ANIM_OPENNING
            openAnimatorSet?.start()
        }
    }

    /**
     * Counts a reversed close as opening, so the end listener settles the state by the direction
     * the run is heading: ANIM_CLOSING_REVERSE ends in OPEN.
     */
    private val isAnimatingOpen: Boolean
        get() {
            return folderState == PanelState2.ANIM_OPENNING || folderState == PanelState2.ANIM_CLOSING_REVERSE
        }

    /**
     * Builds openAnimatorSet from animators played together: a 500 ms shared-element driver plus
     * whatever addFolderAnim adds, an optional card fade from 1 to 0 over 300 ms, a blur from
     * getStartScale to 0 over 200 ms, and a folder fade-in from 0 to 1 that starts at 150 ms and
     * ends at 400 ms. Returns false if the context, container, folder or background image is
     * missing. It also returns false if the shared-element step fails, and then the card
     * expandable is collapsed first.
     */
    private fun initOpenAnimatorSet(context: Context?, folderContainer: FolderContainer?): Boolean {
        if (context == null || folderContainer == null) {
            return false
        }
        folderContainer.folder ?: return false
        val backgroundImage: CardFolderOpenAndCloseAnimHelper.BackgroundImageViewForAnimation? =
            CardFolderOpenAndCloseAnimHelper.createBackgroundImageView(context, folderContainer) ?: return false
        val cardExpandable = MainInterfaceHolder.getInstance().mainInterface.get()
        var countCardView: View? = null
        // The card fade is added only when the background rectangle lies within the card
        // expandable's bounds.
        if (cardExpandable.isInBounds(backgroundImage!!.rectInMainView)) {
            countCardView = cardExpandable.getChildView(false)
        }
        // Stored before the listeners are built, because the blur listener below reads this field
        // each frame.
        this.backgroundImage = backgroundImage
        openAnimatorSet = AnimatorSet()
        openEndListener = createOpenCloseListener(folderContainer, backgroundImage)
        if (!initOpenBgAndShareElementAnimators(folderContainer, backgroundImage)) {
            cardExpandable.collapse()
            Logger.e("CardFolderAnimationHelper", "initAndAddOpenBgAndShareElementAnimators failed")
            return false
        }
        // Here the listener is added before playTogether, but both still go to the end of their
        // lists, so the index pairing holds.
        countCardView?.let {
            val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
            animator.setDuration(300L)
            animator.interpolator = AccelerateInterpolator(1.7f)
            val cardListener: ValueAnimator.AnimatorUpdateListener =
                ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                    it.alpha = (animation.animatedValue as Float)
                }
            openUpdateListeners.add(cardListener)
            openAnimatorSet?.playTogether(animator)
        }
        val startAnim = ValueAnimator.ofFloat(getStartScale, 0.0f)
        startAnim.setStartDelay(0L)
        startAnim.setDuration(200L)
        startAnim.setInterpolator(openInterpolator)
        val startUpdater =
            ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                BlurHelper.applyAlphaBlur(
                    this.backgroundImage,
                    (animation.animatedValue as Float)
                )
            }
        openUpdateListeners.add(startUpdater)
        val folderAlphaAnim = ValueAnimator.ofFloat(0.0f, 1.0f)
        folderAlphaAnim.setStartDelay(150L)
        folderAlphaAnim.setDuration(250L)
        folderAlphaAnim.setInterpolator(reverseInterpolator)
        val folderUpdater =
            ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                folderContainer.folder?.folderAlpha = (animation.animatedValue as Float)
            }
        openUpdateListeners.add(folderUpdater)
        openAnimatorSet?.playTogether(startAnim, folderAlphaAnim)
        return true
    }

    /**
     * Close counterpart of initOpenAnimatorSet, with a card fade-in from 0 to 1 over 200 ms and a
     * 400 ms shared-element driver. The blur runs from 0 to getStartScale between 180 and 330 ms,
     * and the folder fades from 1 to 0 over 200 ms. It needs the folder's container and a
     * background image, and takes the context from AppGlobals.
     */
    private fun initCloseAnimatorSet(folder: FolderView?): Boolean {
        if (folder == null) {
            return false
        }
        val folderContainer = folder.folderContainer ?: return false
        val backgroundImage: CardFolderOpenAndCloseAnimHelper.BackgroundImageViewForAnimation? =
            CardFolderOpenAndCloseAnimHelper.createBackgroundImageView(AppGlobals.getContext(), folderContainer) ?: return false
        this.backgroundImage = backgroundImage
        var cardView: View? = null
        val cardExpandable = MainInterfaceHolder.getInstance().mainInterface.get()
        if (cardExpandable.isInBounds(backgroundImage!!.rectInMainView)) {
            cardView = cardExpandable.getChildView(true)
        }
        closeAnimatorSet = AnimatorSet()
        closeEndListener = createOpenCloseListener(folderContainer, backgroundImage)
        // When this step fails, closeAnimatorSet and closeEndListener have already been replaced.
        if (!initCloseBgAndShareElementAnimators(folderContainer, backgroundImage)) {
            cardExpandable.collapse()
            Logger.e("CardFolderAnimationHelper", "initAndAddCloseBgAndShareElementAnimators failed")
            return false
        }
        cardView?.let {
            val cardAlphaAnim = ValueAnimator.ofFloat(0.0f, 1.0f)
            cardAlphaAnim?.duration = 200L
            cardAlphaAnim?.interpolator = AccelerateDecelerateInterpolator()
            val cardListener: ValueAnimator.AnimatorUpdateListener =
                ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                    it.alpha = (animation.animatedValue as Float)
                }
            closeAnimatorSet?.playTogether(cardAlphaAnim)
            closeUpdateListeners.add(cardListener)
        }
        // Sets the blur to 0 and the container to full opacity at once. These match the start
        // value of the blur animator, which does not begin until 180 ms.
        BlurHelper.applyAlphaBlur(backgroundImage, 0.0f)
        folderContainer.setFolderContainerAlpha(1.0f)
        val startAnim = ValueAnimator.ofFloat(0.0f, getStartScale)
        startAnim.setStartDelay(180L)
        startAnim.setDuration(150L)
        startAnim.setInterpolator(closeInterpolator)
        val startUpdater =
            ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                BlurHelper.applyAlphaBlur(
                    this.backgroundImage,
                    (animation.animatedValue as Float)
                )
            }
        closeAnimatorSet?.playTogether(startAnim)
        closeUpdateListeners.add(startUpdater)
        val alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
        alphaAnimator.setStartDelay(0L)
        alphaAnimator.setDuration(200L)
        alphaAnimator.setInterpolator(reverseInterpolator)
        val updateListener =
            ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                folder.folderAlpha = animation.animatedValue as Float
            }
        closeAnimatorSet?.playTogether(alphaAnimator)
        closeUpdateListeners.add(updateListener)

        return true
    }

    /**
     * Adds a 500 ms driver whose listener, made with the open flag true, moves the folder using
     * the computed translation and scale. It then configures a reversed FolderAnimBuilder that
     * starts at that translation and uses the shared interpolator, and hands it to addFolderAnim
     * with the listener list and folderHelpers. A null listener fails the step before anything is
     * added.
     */
    private fun initOpenBgAndShareElementAnimators(
        folderContainer: FolderContainer, backgroundImage: CardFolderOpenAndCloseAnimHelper.BackgroundImageViewForAnimation?
    ): Boolean {
        val helper = CardFolderOpenAndCloseAnimHelper
        val scale = helper.calculateFolderScale(folderContainer)
        val translation = helper.calculateFolderTranslation(folderContainer)
        val listener = helper.createFolderUpdateListener(backgroundImage, folderContainer.folder, translation, scale, true)
            ?: return false
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.setDuration(500L)
        openAnimatorSet?.playTogether(animator)
        openUpdateListeners.add(listener)
        val folderAnimBuilder = folderContainer.createItemAnimParam()
        folderAnimBuilder.setCallback(folderContainer).setPivot(scale).setStartPosition(translation)
            .setReverse(true).setInterpolator(shareInterpolator)
        helper.addFolderAnim(openAnimatorSet, folderAnimBuilder, openUpdateListeners, folderHelpers)

        return true
    }

    // Interpolator resource loaded once on first use
    private val shareInterpolator: TimeInterpolator?
        private get() {
            // The same cached instance is given to both the open and the close builders.
            if (cachedShareInterpolator == null) {
                cachedShareInterpolator = AnimationUtils.loadInterpolator(
                    AppGlobals.getContext(), 34078892
                )
            }
            return cachedShareInterpolator
        }

    /**
     * One listener type serves both directions; it reads folderState at start and at end to tell
     * which way the run goes.
     */
    private fun createOpenCloseListener(
        folderContainer: FolderContainer, backgroundImage: CardFolderOpenAndCloseAnimHelper.BackgroundImageViewForAnimation?
    ): Animator.AnimatorListener {
        return FolderStartEndListener(folderContainer, backgroundImage)
    }

    private class FolderStartEndListener(
        private val folderContainer: FolderContainer, private val backgroundImage: CardFolderOpenAndCloseAnimHelper.BackgroundImageViewForAnimation?) : AnimatorListenerAdapter() {
        /**
         * Marks the card expandable as animating and dismisses it when the background rectangle
         * overlaps it. It then hides the folder container, passing true for opening and false for
         * closing; any other state is only logged.
         */
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            val cardExpandable: CardExpandable = MainInterfaceHolder.getInstance().mainInterface.get()
            cardExpandable.setAnimating(true)
            if (cardExpandable.isInBounds(backgroundImage?.rectInMainView)) {
                cardExpandable.dismiss()
            }
            if (isAnimatingOpen) {
                CardFolderOpenAndCloseAnimHelper
                    .hideFolderContainer(folderContainer, true, folderViews)
            } else if (isAnimatingClose) {
                CardFolderOpenAndCloseAnimHelper
                    .hideFolderContainer(folderContainer, false, folderViews)
            } else {
                Logger.w("CardFolderAnimationHelper", "animate state error！onAnimationStart, folderState = $folderState")
            }
        }

        /**
         * Settles a finished or cancelled run. Listeners are stripped from the set first; then the
         * state becomes OPEN or CLOSE by direction, and finishFolderAnim restores the views.
         * Afterward all per-run state is reset, and the card expandable collapses and is hidden.
         * Example: when closeFolder cancels an open run, this method runs with ANIM_OPENNING and
         * sets OPEN, which lets backToCardFolder build the close run.
         */
        override fun onAnimationEnd(animation: Animator) {
            Logger.d(
                "MODULE_MAIN_TAG",
                "CardFolderAnimationHelper getStartAndEndListenerOfOpenCloseAnim onAnimationEnd begin")
            super.onAnimationEnd(animation)
            if (folderState == PanelState2.ANIM_OPENNING || folderState == PanelState2.ANIM_OPENNING_REVERSE) {
                cancelOpenAnimators()
            } else if (folderState == PanelState2.ANIM_CLOSING || folderState == PanelState2.ANIM_CLOSING_REVERSE) {
                cancelCloseAnimators()
            }
            if (isAnimatingOpen) {
                folderState = PanelState2.OPEN
                CardFolderOpenAndCloseAnimHelper
                    .finishFolderAnim(folderContainer, backgroundImage, folderViews, true)
            } else if (isAnimatingClose) {
                folderState = PanelState2.CLOSE
                CardFolderOpenAndCloseAnimHelper
                    .finishFolderAnim(folderContainer, backgroundImage, folderViews, false)
            } else {
                Logger.w(
                    "CardFolderAnimationHelper",
                    "animate state error！folderState = $folderState"
                )
            }
            // Removes the shared-element target views and empties folderHelpers, so the next run
            // starts with none.
            clearFolderViews()
            val cardExpandable: CardExpandable = MainInterfaceHolder.getInstance().mainInterface.get()
            cardExpandable.setAnimating(false)
            folderViews.clear();
            openEndListener = null
            closeEndListener = null
            cardExpandable.collapse()
            openUpdateListeners.clear()
            closeUpdateListeners.clear()
            val expandableItem = (MainInterfaceManager.getInstance().getMainInterface().get() as ExpandableItem?)!!
            expandableItem.isVisible = false
            Logger.d(
                "MODULE_MAIN_TAG",
                "CardFolderAnimationHelper getStartAndEndListenerOfOpenCloseAnim onAnimationEnd end")
        }

    }

    /**
     * Attaches openEndListener and gives child i the update listener at index i. Every child must
     * be a ValueAnimator, and the list must hold at least as many listeners as there are children.
     * The reversible interpolators on the children and the three from the helper are set forward,
     * so the run plays forward whatever their flag held before.
     */
    private fun addOpenUpdateListeners() {
        if (openAnimatorSet == null) {
            return
        }
        if (openAnimatorSet != null) {
            openAnimatorSet?.addListener(openEndListener)
        }
        if (openAnimatorSet != null) {
            openAnimatorSet?.getChildAnimations()?.apply {
                for (i in indices) {
                    (openAnimatorSet?.childAnimations?.get(i)?.interpolator)?.let {
                        if (it is ReversibleInterpolator) {
                            it.reversed = false
                        }
                    }
                    (openAnimatorSet?.childAnimations?.get(i) as ValueAnimator).addUpdateListener(
                        openUpdateListeners[i]
                    )
                }
            }
        }
        CardFolderOpenAndCloseAnimHelper.let {
            (it.getFolderInterpolator() as ReversibleInterpolator).reversed = false
            (it.getCloseInterpolator() as ReversibleInterpolator).reversed = false
            (it.getOpenInterpolator() as ReversibleInterpolator).reversed = false
        }
    }

    /**
     * Plays the whole main-view set with a fast-out-slow-in interpolator, replacing any earlier
     * AnimationStateNotifier with one that carries the direction. Does nothing if no set has been
     * built.
     */
    private fun startAnimation2(animIn: Boolean) {
        if (mainViewAnimatorSet == null) {
            Logger.w("CardFolderAnimationHelper", "startAnimation() uninitialized animator set, isIn = $animIn")
            return
        }
        mainViewAnimatorSet?.interpolator = fastOutSlowInInterpolator
        if (startListener != null) {
            mainViewAnimatorSet?.removeListener(startListener)
        }
        startListener = AnimationStateNotifier(animIn)
        mainViewAnimatorSet?.addListener(startListener)
        mainViewAnimatorSet?.start()
    }

    /**
     * Forwards main-view start and end, with the direction, to each registered callback. When a
     * close ends, folderList and animators are emptied, which drops the references to the folder
     * and the animators; when an open ends, they are kept.
     */
    private class AnimationStateNotifier(private val isIn: Boolean) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            val count = folderList.size
            for (i in 0 until count) {
                folderList[i].onFolderAnimationStart(isIn)
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            val count = folderList.size
            for (i in 0 until count) {
                folderList[i].onFolderAnimationEnd(isIn)
            }
            if (!isIn) {
                folderList.clear()
                animators.clear()
            }
        }
    }

    /**
     * Refilled by collectAnimators and played by mainViewAnimatorSet.
     */
    private var animators = ArrayList<Animator>()

    /**
     * Replaces the contents of animators. Opening asks the main interface for animators of the
     * folder view and the recommend view, either of which may be null. Closing asks for close
     * animators with isDismiss, whose default matters only there.
     */
    private fun collectAnimators(openAnim: Boolean, folderView: FolderView?, recommend: FolderRecommend?, isDismiss: Boolean = true) {
        animators.clear()
        if (openAnim) {
            animators.addAll(MainInterfaceHolder.getInstance().mainInterface.get().createAnimators(folderView?.view, recommend?.getRecommendView()))
        } else {
            animators.addAll(MainInterfaceHolder.getInstance().mainInterface.get().createCloseAnimators(isDismiss))
        }
    }

    /**
     * 卡片打开-》展示文件夹
     */
    fun openFolder(folderContainer: FolderContainer) {
        // The steps run in this order: register the folder as the only callback, show the
        // expandable item, start the folder set, then build and start the main-view set in the
        // opening direction.
        val folderView: FolderView = folderContainer.folder ?: return
        setTargetFolder(folderView)
        val expandableItem =
            MainInterfaceManager.getInstance().getMainInterface().get() as ExpandableItem
        expandableItem.isVisible = true

        openCardFolder(AppGlobals.getContext(), folderContainer)


        collectAnimators(true, folderContainer.folder, folderContainer.folderRecommend)
        mainViewAnimatorSet = AnimatorSet()
        mainViewAnimatorSet?.playTogether(animators)
        startAnimation2(true)
    }

    /**
     * 文件夹关闭-》展示卡片
     */
    fun closeFolder(folder: FolderView, isDismiss: Boolean) {
        // Does nothing when already closed or closing. A close during ANIM_OPENNING first cancels
        // the open set; its end listener sets OPEN and hides the expandable item. The main-view
        // set is cancelled after the folder is reset to unit scale and zero translation.
        if (folderState == PanelState2.CLOSE || isAnimatingClose) {
            Logger.w("CardFolderAnimationHelper", "backToCardFolder, close or currently closing folder,folderState:$folderState")
            return
        }
        if (folderState == PanelState2.ANIM_OPENNING) {
            if (openAnimatorSet != null && openAnimatorSet!!.isStarted) {
                Logger.d(
                    "CardFolderAnimationHelper",
                    "cancel anim opening folder")
                openAnimatorSet?.cancel()
            }
            if (mainViewAnimatorSet != null && mainViewAnimatorSet!!.isStarted) {
                Logger.d("CardFolderAnimationHelper","cancel anim MainView")
                folder.folderScale = PointF(1.0f, 1.0f)
                folder.folderTranslation = PointF(0.0f, 0.0f)
                mainViewAnimatorSet?.cancel()
            }
        }

        // Shown only after the cancels above, because the open set's end listener hides it.
        val expandableItem =
            MainInterfaceManager.getInstance().getMainInterface().get() as ExpandableItem
        expandableItem.isVisible = true
        (FolderCallbackHolder.getInstance().folderCallback.get() as FolderCallback).addFolderView(folder.view)

        // The new set must exist before startAnimation2, and collectAnimators fills animators
        // before playTogether reads them.
        mainViewAnimatorSet = AnimatorSet()
        collectAnimators(false, folder, null, isDismiss)
        folder.folderContainer?.apply {
            backToFolder(folder, isDismiss)
        }
        mainViewAnimatorSet?.playTogether(animators)
        startAnimation2(false)
    }

    /**
     * isDismiss true runs the animated close; false ends the folder at once.
     */
    private fun backToFolder(folder: FolderView, isDismiss: Boolean) {
        if (isDismiss) {
            backToCardFolder(folder)
        } else {
            closeCardFolder(folder)
        }
    }

    /**
     * 卡片文件夹 -》 卡片Stage1
     */
    fun backToCardFolder(folder: FolderView?) {
        Logger.d("MODULE_MAIN_TAG", "CardFolderAnimationHelper backToCardFolder folderState: $folderState")
        if (folderState == PanelState2.CLOSE || isAnimatingClose) {
            Logger.w("CardFolderAnimationHelper", "backToCardFolder, close or currently closing folder,folderState:$folderState")
            return
        }

        // Only OPEN leads to a close run; ANIM_OPENNING or ANIM_CLOSING_REVERSE fall through
        // without action.
        if (folderState == PanelState2.OPEN) {
            if (!initCloseAnimatorSet(folder)) {
                Logger.e("CardFolderAnimationHelper", "backToCardFolder, initCloseAnimatorSet failed")
                return
            }
            addCloseUpdateListeners()
            folderState = PanelState2.ANIM_CLOSING
            closeAnimatorSet?.start()
        }

    }

    /**
     * 卡片文件夹 -》 消失
     */
    fun closeCardFolder(folder: FolderView?) {
        // Ends the folder without animation. finishFolderAnim restores the views for closing, the
        // share-element target views are removed from the card expandable at full alpha, listeners
        // are stripped from both sets, and the state becomes CLOSE. Without a stored background
        // image or the folder's container, it returns with nothing changed.
        folder ?: return
        backgroundImage ?: return
        val folderContainer = folder!!.folderContainer ?: return
        CardFolderOpenAndCloseAnimHelper
            .finishFolderAnim(folderContainer, backgroundImage, folderViews, false)

        folderHelpers.forEach() {
            val target = it.getTargetView() ?: return@forEach
            (MainInterfaceHolder.getInstance().mainInterface.get() as CardExpandable?)?.removeView(target)
            target.alpha = 1F
        }
        folderViews.clear()
        cancelOpenAnimators()
        cancelCloseAnimators()
        folderState = PanelState2.CLOSE
        openEndListener = null
        closeEndListener = null
        openUpdateListeners.clear()
        closeUpdateListeners.clear()
    }

    /**
     * Counts a reversed open as closing, mirroring isAnimatingOpen.
     */
    private val isAnimatingClose: Boolean
        get() = folderState == PanelState2.ANIM_CLOSING || folderState == PanelState2.ANIM_OPENNING_REVERSE

    /**
     * Close counterpart of the open shared-element step: a 400 ms driver whose listener is built
     * with the open flag false, and a builder that is not reversed and gets no start position.
     * Fails when the container, its folder or the listener is missing.
     */
    private fun initCloseBgAndShareElementAnimators(
        folder: FolderContainer?, backgroundImage: CardFolderOpenAndCloseAnimHelper.BackgroundImageViewForAnimation?
    ): Boolean {
        if (folder == null) {
            return false
        }
        if (folder.folder == null) {
            return false
        }
        val helper = CardFolderOpenAndCloseAnimHelper
        val scale = helper.calculateFolderScale(folder)
        val center = helper.calculateFolderTranslation(folder)
        val listener = helper.createFolderUpdateListener(backgroundImage, folder.folder, center, scale, false)
            ?: return false
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.setDuration((400).toLong())
        closeAnimatorSet?.playTogether(animator)
        closeUpdateListeners.add(listener)
        val builder = folder.createItemAnimParam()
        builder.setCallback(folder).setPivot(scale).setReverse(false)
            .setInterpolator(shareInterpolator)
        helper.addFolderAnim(closeAnimatorSet, builder, closeUpdateListeners, folderHelpers)
        return true
    }

    /**
     * Same pairing as addOpenUpdateListeners, applied to the close set: closeEndListener goes on
     * the set, listener i on child i, and all reversible interpolators are set forward.
     */
    private fun addCloseUpdateListeners() {
        if (closeAnimatorSet == null) {
            return
        }
        if (closeAnimatorSet != null) {
            closeAnimatorSet?.addListener(closeEndListener)
        }
        var i = 0
        val len = closeAnimatorSet?.childAnimations?.size ?: 0
        while (i < len) {
            val closeInterpolator: TimeInterpolator? = closeAnimatorSet?.childAnimations?.get(i)?.interpolator
            if (closeInterpolator is ReversibleInterpolator) {
                closeInterpolator.reversed = false
            }
            (closeAnimatorSet?.getChildAnimations()?.get(i) as ValueAnimator).addUpdateListener(
                closeUpdateListeners[i]
            )
            i++
        }
        val helper = CardFolderOpenAndCloseAnimHelper
        (helper.getFolderInterpolator() as ReversibleInterpolator).reversed = false
        (helper.getCloseInterpolator() as ReversibleInterpolator).reversed = false
        (helper.getOpenInterpolator() as ReversibleInterpolator).reversed = false
    }

    /**
     * Detaches every listener and update listener from the open set and its children without
     * stopping them. After this, ending or cancelling the set reaches none of this object's
     * callbacks.
     */
    fun cancelOpenAnimators() {
        if (openAnimatorSet == null) {
            return
        }
        if (openAnimatorSet != null) {
            openAnimatorSet?.removeAllListeners()
        }
        if (openAnimatorSet != null) {
            openAnimatorSet?.getChildAnimations()?.apply {
                for (anim in this) {
                    (anim as ValueAnimator).removeAllUpdateListeners()
                    anim.removeAllListeners()
                }
            }
        }
    }

    /**
     * Close-set counterpart of cancelOpenAnimators.
     */
    private fun cancelCloseAnimators() {
        if (closeAnimatorSet == null) {
            return
        }
        if (closeAnimatorSet != null) {
            closeAnimatorSet?.removeAllListeners()
        }
        if (closeAnimatorSet != null) {
            closeAnimatorSet?.getChildAnimations()?.forEach {
                (it as ValueAnimator).removeAllUpdateListeners()
                it.removeAllListeners()
            }
        }
    }


    /**
     * Skips builders without a target view. Each target is removed from the card expandable and
     * reset to alpha 1, and then the list is emptied.
     */
    private fun clearFolderViews() {
        folderHelpers.forEach() {
            val target = it.getTargetView() ?: return@forEach
            (MainInterfaceHolder.getInstance().mainInterface.get() as CardExpandable?)?.removeView(target)
            target.alpha = 1F
        }
        folderHelpers.clear()
    }

    /**
     * Hides a main view with two animators: alpha from 1 to 0 over 160 ms on a cubic in-out curve,
     * and scale from 1 to 0.9 over 320 ms, linear. Only the scale animator has a listener: onHide
     * runs when it starts, and when it ends the scale returns to 1 and the view becomes INVISIBLE.
     * This leaves the view ready for createFolderCloseAnimator. Returns the scale animator first,
     * then alpha.
     */
    fun createFolderOpenAnimator(view: View, onHide: () -> Unit): List<Animator> {
        val mainViewAlphaAnimator = ObjectAnimator.ofFloat(view, alphaProperty, 1f, 0f).apply {
            duration = 160
            interpolator = Interpolators.getCubicInOutInterpolator()
        }
        val mainViewScaleAnimator = ObjectAnimator.ofFloat(view, scaleProperty, 1f, 0.9f).apply {
            duration = 320
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    Logger.d("MODULE_MAIN_TAG","CardFolderAnimationHelper createFolderOpenAnimator onAnimationStart")

                    onHide()
                }

                override fun onAnimationRepeat(animation: Animator) {
                    Logger.d("MODULE_MAIN_TAG","CardFolderAnimationHelper createFolderOpenAnimator onAnimationRepeat")

                }

                override fun onAnimationEnd(animation: Animator) {
                    Logger.d("MODULE_MAIN_TAG","CardFolderAnimationHelper createFolderOpenAnimator onAnimationEnd")
                    view.scaleX = 1f
                    view.scaleY = 1f
                    view.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                    Logger.d("MODULE_MAIN_TAG","CardFolderAnimationHelper createFolderOpenAnimator onAnimationCancel")

                }
            })
        }
        return listOf(mainViewScaleAnimator, mainViewAlphaAnimator)
    }

    /**
     * Reverse of createFolderOpenAnimator: alpha from 0 to 1 and scale from 0.9 to 1, both lasting
     * duration, or 320 ms when it is null. Example: a duration of 200 gives two 200 ms animators.
     * At start the view is set to 0.9 scale and VISIBLE before onShow(true), matching the first
     * frame; onShow(false) runs at the end.
     */
    fun createFolderCloseAnimator(view: View, onShow: (open: Boolean) -> Unit, duration: Long? = null): List<Animator> {
        val mainViewAlphaAnimator = ObjectAnimator.ofFloat(view, alphaProperty, 0f, 1f).apply {
            this.duration = duration ?: 320
            interpolator = Interpolators.getCubicInOutInterpolator()
        }
        val mainViewScaleAnimator = ObjectAnimator.ofFloat(view, scaleProperty, 0.9f, 1f).apply {
            this.duration = duration ?: 320
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    Logger.d("MODULE_MAIN_TAG","CardFolderAnimationHelper createFolderCloseAnimator onAnimationStart")

                    view.scaleX = 0.9f
                    view.scaleY = 0.9f
                    view.visibility = View.VISIBLE
                    onShow(true)
                }

                override fun onAnimationRepeat(animation: Animator) {
                    Logger.d("MODULE_MAIN_TAG","CardFolderAnimationHelper createFolderCloseAnimator onAnimationRepeat")

                }

                override fun onAnimationEnd(animation: Animator) {
                    Logger.d("MODULE_MAIN_TAG","CardFolderAnimationHelper createFolderCloseAnimator onAnimationEnd")
                    onShow(false)
                }

                override fun onAnimationCancel(animation: Animator) {
                    Logger.d("MODULE_MAIN_TAG","CardFolderAnimationHelper createFolderCloseAnimator onAnimationCancel")

                }
            })
        }
        return listOf(mainViewScaleAnimator, mainViewAlphaAnimator)
    }
}
