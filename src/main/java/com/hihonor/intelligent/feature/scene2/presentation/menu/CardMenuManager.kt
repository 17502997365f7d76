/*
 * Runs the long-press menu for scene cards. A press scales the card down, and a popup menu with
 * remove, settings and service-center entries opens only if no move event arrived while the press
 * animation ran. SwipeStateHolder carries the shared state. isScrollBlocked is set when a press
 * starts and cleared on cancel, on failure, when no menu will open, or when the menu is dismissed.
 * isLongPressAnimationPlaying and isLongPressEnabled let move events that arrive during the
 * animation cancel the menu before it opens. Removal may go through a reason dialog, then the
 * adapter removes the view, and only then is the card deleted from the repository and tracked.
 */
package com.hihonor.intelligent.feature.scene2.presentation.menu

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.provider.Settings
import android.util.Property
import android.view.View
import android.view.ViewGroup
import com.hihonor.hiboard.R
import com.hihonor.intelligent.cardmenu.presentation.BgBlurMenuLayout
import com.hihonor.intelligent.core.base.dispatch.api.ConfigurationObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.impl.ConfigurationDispatcher
import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AgCardCallback
import unnamed.AnimInterpolators
import unnamed.AppContext
import unnamed.AppLogger
import unnamed.CardActionHelper
import unnamed.CardPresenter
import unnamed.CardItem
import unnamed.HiBoardItemView
import unnamed.CardMenuView
import unnamed.TrackHelper2
import unnamed.CollectionUtils
import unnamed.SceneCardManager
import unnamed.FeedbackDialogManager
import unnamed.FeedbackData
import unnamed.LabelInfo
import unnamed.MainMenuManager
import unnamed.ReasonRemoveDialog
import unnamed.ResultCallback13
import unnamed.SceneManager
import unnamed.SceneStatus
import unnamed.ShotResult
import unnamed.StringUtils
import unnamed.SwipeStateHolder
import unnamed.VibratorHelper

/**
 * @Desc 卡片弹菜单
 **/
class CardMenuManager private constructor() {
    /**
     * Set from outside. While it is null, realRemoveCard treats removal as failed, and
     * removeCard's delayed retry is never posted.
     */
    var adapter: HiBoardStackViewAdapter? = null
    /**
     * One Property instance is shared by every press and release animator, so both axes always get
     * the same value.
     */
    private val scaleProperty = ScaleProperty("scale")
    /**
     * Keeps the last scale value each animator wrote, keyed by the animated view.
     */
    private val scaleValueMap by lazy { HashMap<View, Float>() }
    /**
     * Holds the press AnimatorSet per view; a new long press on the same view replaces the entry.
     */
    private val animatorSetMap by lazy { HashMap<View, AnimatorSet>() }

    private val cardRepo : SceneCardManager by lazy {
        SceneCardManager.getInstance()
    }
    private val reportHelper: TrackHelper2 by lazy {
        TrackHelper2.getInstance()
    }
    private val menuHelper: CardMenuView by lazy {
        MainMenuManager.getInstance()
    }

    /**
     * get reads only scaleX, because set always writes the same value to scaleX and scaleY.
     */
    class ScaleProperty(name: String?) : Property<View, Float>(Float::class.java, name) {
        override fun get(view: View): Float {
            return view.scaleX
        }

        override fun set(view: View, value: Float) {
            view.scaleX = value
            view.scaleY = value
        }
    }

    /**
     * Starts press feedback with a vibration and a 250 ms shrink from 1.0 to 0.95, and blocks
     * scrolling at once. The end handler then either opens the menu or unblocks scrolling, and
     * after that plays a 200 ms release back to 1.0.
     */
    fun onItemLongPress(view: View, itemView: HiBoardItemView, cardEntity: CardPresenter) {
        AppLogger.v("startItemLongPressAnim view.parent is " + view.parent.parent)
        // 获取point x,y
        val loc = IntArray(2)
        // If this throws a NullPointerException, the error is logged and loc keeps its zero
        // values; the press still goes ahead.
        try {
            view.getLocationInWindow(loc)
        } catch (ignored: NullPointerException) {
            Logger.e("CardMenuManager", "getLocationInWindow error $ignored")
        }
        VibratorHelper.applyVibratorType()
        // The update listener records each frame's scale, for example 0.975 halfway through a
        // linear run, before the press interpolator reshapes the timing.
        val drag = ObjectAnimator.ofFloat<View>(view, scaleProperty, 1.0f, 0.95f).setDuration(250)
        drag.addUpdateListener { animation: ValueAnimator ->
            scaleValueMap[view] =
                (animation.animatedValue as Float)
        }
        val scaleAnimatorSet = AnimatorSet()
        animatorSetMap[view] = scaleAnimatorSet
        scaleAnimatorSet.interpolator = AnimInterpolators.getPressInterpolator()
        scaleAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                AppLogger.v("startItemLongClickAnim onAnimationEnd")
                // Cleared first, so a move event that arrives after this point dismisses the menu
                // instead of only setting the pending flag.
                SwipeStateHolder.isLongPressAnimationPlaying = false
                try {
                    AppLogger.v("!StatusParams.isMoveDuringLongPress= " + !SwipeStateHolder.isLongPressEnabled)
                    // isLongPressEnabled is set to true by the move-event observer or by a
                    // configuration change during the animation; in that case the press counts as
                    // a scroll and no menu opens.
                    if (!SwipeStateHolder.isLongPressEnabled) {
                        itemView.getCardEntity()?.let {
                            SceneCardManager.getInstance().longClickCard(it)
                        }

                        showPopWindow(view, itemView, cardEntity)
                    } else {
                        // No menu will take over the gesture, so scrolling is released here; when
                        // the menu does open, the dismiss listener releases it.
                        SwipeStateHolder.isScrollBlocked = false
                    }
                    // Reset so the next press starts with no pending move.
                    SwipeStateHolder.isLongPressEnabled = false
                } catch (e: NullPointerException) {
                    Logger.e("CardMenuManager", e)
                    SwipeStateHolder.isScrollBlocked = false
                    return
                }
                val rebackDrag =
                    ObjectAnimator.ofFloat<View>(view, scaleProperty, 0.95f, 1.0f)
                        .setDuration(200)
                rebackDrag.addUpdateListener { animation: ValueAnimator ->
                    scaleValueMap[view] =
                        animation.animatedValue as Float
                }
                rebackDrag.start()
            }

            // A cancelled press neither opens the menu nor plays the release, so both flags are
            // cleared here.
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                SwipeStateHolder.isScrollBlocked = false
                SwipeStateHolder.isLongPressAnimationPlaying = false
            }

            override fun onAnimationStart(animation: Animator) {
                SwipeStateHolder.isLongPressAnimationPlaying = true
            }

        })
        // The set holds one animator; the set's press interpolator applies to it.
        scaleAnimatorSet.playSequentially(drag)
        scaleAnimatorSet.start()
        // Stays true until dismissal, cancellation, a caught failure, or the end handler choosing
        // not to show the menu.
        SwipeStateHolder.isScrollBlocked = true
    }

    /**
     * Any configuration change is treated like a page move, and diff is ignored.
     */
    private val configObserver: ConfigurationObserver =
        object : ConfigurationObserver() {
            override fun onConfigurationChanged(
                newConfig: Configuration, diff: Int, callBack: DispatchFinishedCallback
            ): Boolean {
                handleMoveToSecondPage()
                return true
            }
        }

    /**
     *  单例
     *
     */
    private object SingletonHolder {
        /**
         * Built on first access to SingletonHolder, which runs init once, so the event-bus and
         * configuration observers are registered once per process.
         */
        val instance = CardMenuManager()
    }


    companion object {
        fun getInstance(): CardMenuManager {
            return SingletonHolder.instance
        }
    }


    /**
     * Both "move_horizontal" and "move_to_second_page" are handled as in handleMoveToSecondPage;
     * every other string is ignored.
     */
    init {
        LiveEventBus.get("move_event", String::class.java)
            .observeForever { str ->
                when (str) {
                    "move_horizontal", "move_to_second_page" -> {
                        if (SwipeStateHolder.isLongPressAnimationPlaying) {
                            SwipeStateHolder.isLongPressEnabled = true
                        } else {
                            menuHelper.dismiss()
                        }
                    }
                }
            }
        // The configuration observer is registered here, so configuration changes reach
        // handleMoveToSecondPage once the instance exists.
        ConfigurationDispatcher.registerObserver(configObserver)
    }



    /**
     * While the press animation runs, this only sets a flag so the end handler skips the menu;
     * otherwise it dismisses any visible menu.
     */
    private fun handleMoveToSecondPage() {
        if (SwipeStateHolder.isLongPressAnimationPlaying) {
            SwipeStateHolder.isLongPressEnabled = true
        } else {
            menuHelper.dismiss()
        }
    }


    /**
     * Runs on the main dispatcher. Repository deletion and delete reporting happen only after the
     * adapter confirms it removed the view. The scene read before launch is used only for logging.
     */
    private fun realRemoveCard(wrapper: HiBoardItemView){
        val scene = wrapper.getCardEntity()?.cardInfo?.cardScene
        AppLogger.d("remove card: $scene")
        CoroutineScope(Dispatchers.Main).launch {
            val info = wrapper.getCardEntity() ?: return@launch
            // A null adapter counts as a failed removal, so nothing is reported or deleted.
            val ret = adapter?.handleRemoveCard(wrapper)?:false
            AppLogger.i("remove card from view ret: $ret")
            if (ret) {
                CardActionHelper.reportCardDelete(info)
                // 移除卡片
                cardRepo.deleteCard(info) { isDeleted ->
                    AppLogger.i("delete card from SDK ret: $isDeleted")
                    if (isDeleted) {
                        // viewType is read again from the wrapper when the callback runs, not from
                        // the captured info. Type 1 tracks status and type 2 tracks a click, both
                        // with "3"; other types are not tracked.
                        when (wrapper.getCardEntity()?.cardInfo?.viewType) {
                            1 -> {
                                reportHelper.trackSceneStatus(
                                    wrapper.getCardEntity()?.cardInfo,
                                    "3"
                                )
                            }
                            2 -> {
                                reportHelper.trackSceneClick(
                                    wrapper.getCardEntity()?.cardInfo,
                                    "3"
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun removeCard(itemView: HiBoardItemView) {
        // While the repository is requesting, removal is retried once after 1000 ms; isRequesting
        // is not checked again when the delayed call runs.
        if (cardRepo.isRequesting) {
            AppLogger.i("handleRemoveCard is sync data, delay remove card")
            adapter?.stackView?.postDelayed({
                realRemoveCard(itemView)
            }, 1000)
        } else {
            realRemoveCard(itemView)
        }
    }

    // 弹出菜单
    private fun showPopWindow(
        view: View,
        holder: HiBoardItemView,
        uiModel: CardPresenter
    ) {
        AppLogger.v("showPopWindows")

        // The menu-show report is sent before the menu is created, so it goes out even when
        // creation fails.
        reportMenuShow(uiModel)
        val menuItems = buildMenuItems(uiModel)
        val context = view.context

        // 创建
        val popViewWrap =
            menuHelper.createMenuView(context, menuItems) ?: run {
                // Creation failed and no dismiss listener will ever run, so scrolling is unblocked
                // here.
                Logger.e(
                    "CardMenuManager",
                    "HIBOARD_SCENE_ADAPTER showPopWindows createMenu fail!",
                )
                SwipeStateHolder.isScrollBlocked = false
                return
            }

        // 绘制
        val location = IntArray(2)
        (view.parent as View).getLocationInWindow(location)
        val shotType: Int
        val shotGap: Int
        // 2: 卡片底部超出父布局, 3: 卡片顶部超出, 1: 卡片完整显示
        if (view.bottom > (view.parent as View).height) {
            shotType = 2
            shotGap = (view.rootView.height - location[1]) - (view.parent as View).height
        } else if (view.top < 0) {
            shotType = 3
            shotGap = location[1]
        } else {
            shotType = 1
            shotGap = 0
        }
        val res = ShotResult(shotType, shotGap)
        val root = view.rootView as ViewGroup
        // The menu is attached to the window's root view, with the pressed card passed as the view
        // to show.
        val menuLayout = menuHelper.showMenu(
            root,
            arrayOf(view),
            shotResult = res,
        )
        (menuLayout as? BgBlurMenuLayout)?.setDismissListener {
            AppLogger.e("menu dismiss")
            SwipeStateHolder.isScrollBlocked = false
            SwipeStateHolder.isLongPressAnimationPlaying = false
        }

        (popViewWrap as? BgBlurMenuLayout)?.itemClickListener = listener@{ item ->
            if (item == null) return@listener false
            // Dispatches on the thirdLine code set in buildMenuItems. Both jumps return true,
            // removal returns whether its dialog was shown, and a null or unknown item returns
            // false.
            when(item.thirdLineText()){
                "3" -> {
                    jumpToServiceCenter(item, holder)
                    true
                }
                "7" -> {
                    jumpToYoyoSetting(item, holder)
                    true
                }
                "1" -> {
                    removeCardWithDialog(view.context, item, holder)
                }
                else -> {
                    false
                }
            }
        }
    }

    fun reportMenuShow(cardEntity: CardPresenter?) {
        // Reports "0" when the scene is closed and "1" in every other state; the first argument is
        // always "2".
        val cardState = if (SceneManager.stateCode == SceneStatus.CLOSE) {
            "0"
        } else {
            "1"
        }
        reportHelper.trackYoyoStack("2", cardState, cardEntity)
    }

    // 获取菜单item
    private fun buildMenuItems(uiModel: CardPresenter): List<LabelInfo> {
        // Items go in the order remove, settings, service center. Each thirdLine code is what the
        // click listener dispatches on, and the remove label includes the card title when the
        // title is not blank.
        val menuItems = mutableListOf<LabelInfo>()
        val item = LabelInfo()
        if(StringUtils.isBlank(uiModel.getTitle())){
            item.firstLine = AppContext.getGlobalContext().getString(R.string.menu_remove_card)
        }else{
            item.firstLine = AppContext.getGlobalContext().getString(R.string.card_remove_scene_menu, uiModel.getTitle())
        }
        item.thirdLine = "1"
        menuItems.add(item)
        val item2 = LabelInfo()
        item2.firstLine = AppContext.getGlobalContext().getString(com.hihonor.hiboard.feature_scene.R.string.yoyo_setting)
        item2.thirdLine = "7"
        menuItems.add(item2)
        val item3 = LabelInfo()
        item3.firstLine = AppContext.getGlobalContext().getString(R.string.popMenu_service_center)
        item3.thirdLine = "3"
        menuItems.add(item3)
        return menuItems
    }
    private fun jumpToServiceCenter(item: CardItem, wrapper: HiBoardItemView) {
        // Tracking and the repository notice happen before the launch, so they are recorded even
        // if the activity fails to start.
        reportHelper.trackMenuClick(item.firstLineText(), wrapper.getCardEntity()?.cardInfo, item.thirdLineText())
        wrapper.getCardEntity()?.let {
            SceneCardManager.getInstance().menuOperate(it, "serviceCenter")
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW,
                Uri.parse("servicecardcenter://com.hihonor.servicecenter/main"))
            intent.putExtra("from_tag", "yoYoFloor")
            // Needed because the activity is started from the application context rather than an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            HnFrameworkUtils.addHwFlags(intent, 0x8000)
            intent.setPackage("com.hihonor.servicecenter")
            AppContext.getGlobalContext().startActivity(intent)
        } catch (e:Throwable) {
            Logger.e("CardMenuManager", "Failed to Jump to the ServiceCenter: %s", e)
        }
    }

    private fun jumpToYoyoSetting(item: CardItem, wrapper: HiBoardItemView) {
        reportHelper.trackMenuClick(item.firstLineText(), wrapper.getCardEntity()?.cardInfo, item.thirdLineText())
        wrapper.getCardEntity()?.let {
            SceneCardManager.getInstance().menuOperate(it, "YOYOSettings")
        }
        try {
            val cn = ComponentName(
                "com.hihonor.assistant",
                "com.hihonor.assistant.setting.activities.YoYoAssistantSettingActivity")
            val intent = Intent().setComponent(cn)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Together with NEW_TASK, this clears any existing task of the settings activity
            // before it opens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            AppContext.getGlobalContext().startActivity(intent);
        } catch (e:Throwable) {
            Logger.e("CardMenuManager", "Failed to Jump to the YOYO setting, %s", e)
        }

    }

    /**
     * Returns true when the reason dialog was shown, and false when the card was removed directly.
     * Reasons are built for type 2, parsed for type 1, and empty for any other type.
     */
    private fun removeCardWithDialog(context: Context, item: CardItem, wrapper: HiBoardItemView): Boolean {
        reportHelper.trackMenuClick(item.firstLineText(), wrapper.getCardEntity()?.cardInfo, item.thirdLineText())
        val serviceName = wrapper.getCardEntity()?.permanentCard?.serviceName()
        val title = wrapper.getCardEntity()?.getTitle()
        val cardInfo = wrapper.getCardEntity()?.cardInfo
        val reasons: List<FeedbackData> = when(cardInfo?.viewType) {
            2 -> cardInfo.buildRemoveReasons(AppContext.getGlobalContext())
            1 -> cardInfo.parseRemoveReasons()
            else -> CollectionUtils.emptyList()
        }
        wrapper.getCardEntity()?.let {
            SceneCardManager.getInstance().menuOperate(it, "removeCard")
        }
        val reasonDialog = ReasonRemoveDialog(context, reasons, serviceName, title)
        // When the prompt is needed, removal waits for the dialog result; onFailure tracks "9" and
        // does not remove the card.
        if (reasonDialog.isSwipeDeletePromptNeeded()) {
            FeedbackDialogManager.showDialog(context, reasonDialog, object: AgCardCallback {
                override fun onResult(
                    actionCallback: ResultCallback13<Void?, Void?>,
                    data: FeedbackData?,
                    isInvincible: Boolean,
                ) {
                    when (cardInfo?.viewType) {
                        2, 1 -> wrapper.getCardEntity()?.cardInfo?.applyFeedbackReason(data)
                    }
                    // isInvincible drives both feedbackOn and the "neverShowAgain" extra ("1" or
                    // "0"). When it is true, the prompt is also disabled, so later removals take
                    // the direct branch.
                    wrapper.getCardEntity()?.cardInfo?.feedbackOn = isInvincible
                    if (isInvincible) {
                        wrapper.getCardEntity()?.cardInfo?.putExtraParam("neverShowAgain", "1")
                        reasonDialog.disableSwipeDeletePrompt()
                    } else {
                        wrapper.getCardEntity()?.cardInfo?.putExtraParam("neverShowAgain", "0")
                    }
                    removeCard(wrapper)
                    // The dialog callback is completed only after removal has been started.
                    actionCallback.onCallbackResult(null, null)
                }

                override fun onFailure(actionCallback: ResultCallback13<Void?, Void?>) {
                    when(wrapper.getCardEntity()?.cardInfo?.viewType) {
                        1 -> {
                            reportHelper.trackSceneStatus(
                                wrapper.getCardEntity()?.cardInfo,
                                "9"
                            )
                        }
                        2 -> {
                            reportHelper.trackSceneClick(
                                wrapper.getCardEntity()?.cardInfo,
                                "9"
                            )
                        }
                    }
                    actionCallback.onCallbackResult(null, null)
                }
            }, )
            return true
        } else {
            // A missing setting counts as 0, so feedbackOn is false and "neverShowAgain" is "0"
            // unless the global value is exactly 1.
            var isFeedbackOn =
                Settings.Global.getInt(context.contentResolver, "NO_PROMPT_SWIPE_DELETE", 0) == 1
            wrapper.getCardEntity()?.cardInfo?.feedbackOn = isFeedbackOn
            wrapper.getCardEntity()?.cardInfo?.putExtraParam("neverShowAgain", if (isFeedbackOn) "1" else "0")
            // The card is removed at once, with no dialog.
            removeCard(wrapper)
        }
        return false
    }

}
