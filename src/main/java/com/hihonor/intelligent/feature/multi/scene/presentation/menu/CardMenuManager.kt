/*
 * Shows a blurred menu over a long-pressed card through MainMenuManager. Each label carries a code
 * in its third line, and the click listener dispatches on that code. Removal either deletes the
 * card at once (type 1) or first shows a feedback dialog. The dialog's answer removes the card
 * with type 2, and its failure is only tracked, with "9". removeCard does the deletion in a
 * main-thread coroutine: first from the stack adapter, then from the scene data source. After that
 * it drops the kept menu state, but only if that state belongs to the same card.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.menu

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.hihonor.hiboard.R
import com.hihonor.intelligent.cardmenu.presentation.BgBlurMenuLayout
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.item.CardItemView
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AgCardCallback
import unnamed.CardItem
import unnamed.CardMenuView
import unnamed.CardRemoveDialog
import unnamed.FeedbackData
import unnamed.FeedbackDialogManager
import unnamed.LabelInfo
import unnamed.MainMenuManager
import unnamed.MenuData
import unnamed.MultiSceneInitializer
import unnamed.RelatableItem
import unnamed.ResultCallback13
import unnamed.TrackHelper
import unnamed.VibratorHelper

/**
 * The long-press menu of a multi-scene card (remove, assistant settings, service center). It keeps
 * the card the menu was opened for, with its menu data and view size, so that the removal dialog's
 * answer (here, or from the assistant through NotifyStub) acts on that card.
 */
class CardMenuManager private constructor() {

    private val menuHelper: CardMenuView by lazy { MainMenuManager.getInstance() }
    private val trackHelper by lazy { TrackHelper.getInstance() }

    /**
     * Set by showMenu and read back through the getters. removeCard clears them only when the
     * removed card is the kept one, so removing an older card leaves a newer menu's state intact.
     */
    private var menuCard: RelatableItem? = null
    private var menuData: MenuData? = null
    private var menuSource: String? = null

    /**
     * A Kotlin object is initialised on first access, so the single instance is created lazily
     * when getInstance is first called.
     */
    private object SingletonHolder {
        val instance = CardMenuManager()
    }

    companion object {
        private const val TAG = "CardMenuManager"
        /**
         * These codes are matched against the clicked label's third line. The menu lists them in
         * the order remove, settings, service center.
         */
        private const val MENU_REMOVE = "1"
        private const val MENU_SERVICE_CENTER = "3"
        private const val MENU_SETTINGS = "7"

        fun getInstance(): CardMenuManager = SingletonHolder.instance
    }

    fun getMenuCard(): RelatableItem? = menuCard

    fun getMenuData(): MenuData? = menuData

    /** The view size key ("2x4", "2x2") of the card the menu was opened for. */
    fun getMenuSource(): String? = menuSource

    fun showMenu(cardItemView: CardItemView, menuData: MenuData) {
        val card = cardItemView.cardEntity
        val source = cardItemView.cardViewSize
        // The card state is stored before the menu view is built, so it stays set even when
        // building fails and the method returns early.
        menuCard = card
        this.menuData = menuData
        menuSource = source
        VibratorHelper.applyVibratorType()
        val context = cardItemView.context
        val menuView = menuHelper.createMenuView(context, buildMenuItems(context)) as? BgBlurMenuLayout
        if (menuView == null) {
            Logger.e(TAG, "HIBOARD_SCENE_ADAPTER showMenu createMenu fail!")
            return
        }
        // Every click is tracked first, even one with an unknown code. The listener's result is
        // the when's value: for removal, whether the dialog was shown; the two jumps always give
        // true; any other code gives false.
        menuView.itemClickListener = { item ->
            trackHelper.trackMenuClick(item?.firstLineText(), card, item?.thirdLineText(), menuData, source)
            when (item?.thirdLineText()) {
                MENU_REMOVE -> removeCardWithDialog(context, card, menuData, source)
                MENU_SERVICE_CENTER -> jumpToServiceCenter(context)
                MENU_SETTINGS -> jumpToSettings(context)
                else -> false
            }
        }
        // If the card's root view is not a ViewGroup, the menu is built with its listener but
        // never shown.
        val root = cardItemView.rootView as? ViewGroup ?: return
        menuHelper.showMenu(root, arrayOf<View>(cardItemView))
    }

    private fun buildMenuItems(context: Context): List<CardItem> {
        return listOf(
            LabelInfo().apply {
                firstLine = context.getString(R.string.menu_remove_card)
                thirdLine = MENU_REMOVE
            },
            LabelInfo().apply {
                firstLine = context.getString(R.string.yoyo_setting)
                thirdLine = MENU_SETTINGS
            },
            LabelInfo().apply {
                firstLine = context.getString(R.string.popMenu_service_center)
                thirdLine = MENU_SERVICE_CENTER
            },
        )
    }

    /**
     * Returns true when the removal dialog is shown (the card is then removed from its answer),
     * false after removing the card directly.
     */
    private fun removeCardWithDialog(context: Context, card: RelatableItem, menuData: MenuData, source: String): Boolean {
        val dialog = CardRemoveDialog(
            context, card.getRemoveReason().filterNotNull(), card.serviceName, card.cardTitle, menuData
        )
        // When the dialog decides it need not be shown, the card is removed immediately with
        // removal type 1.
        if (!dialog.shouldShowDialog()) {
            removeCard(card, menuData, 1, source)
            return false
        }
        FeedbackDialogManager.showDialog(context, dialog, object : AgCardCallback {
            override fun onResult(
                callback: ResultCallback13<Void?, Void?>,
                feedbackData: FeedbackData?,
                deleteFromCard: Boolean,
            ) {
                // The feedback and the close switch are set on the card before removeCard reports
                // it with type 2. callback runs right after removeCard returns, which can be
                // before the coroutine has actually deleted the card.
                card.setFeedBack(feedbackData)
                card.setCloseSwitch(deleteFromCard)
                if (deleteFromCard) {
                    dialog.disableSwipeDeletePrompt()
                }
                removeCard(card, menuData, 2, source)
                callback.onCallbackResult(null, null)
            }

            override fun onFailure(callback: ResultCallback13<Void?, Void?>) {
                // On failure the card is kept, and only a feedback event with type "9" is
                // recorded.
                trackHelper.trackCardFeedback(card, "9", menuData.isMultiView, menuData.isDepend, source)
                callback.onCallbackResult(null, null)
            }
        })
        return true
    }

    /**
     * Removes the card from the floor's stack (as the scene state allows) and then from the card
     * service, and reports the removal with [removeType] as its operation type.
     */
    fun removeCard(card: RelatableItem, menuData: MenuData, removeType: Int, source: String) {
        trackHelper.trackCardFeedback(card, removeType.toString(), menuData.isMultiView, menuData.isDepend, source)
        // launch returns at once, so the removal is tracked before the card actually leaves the
        // stack.
        CoroutineScope(Dispatchers.Main).launch {
            val adapter = CardListAdapter.getStackView()?.getAdapter()
            if (adapter == null) {
                Logger.e(TAG, "HIBOARD_SCENE_ADAPTER removeCard ${card.getLogCardId()} no stack view")
                return@launch
            }
            val removed = adapter.deleteCardByState(card)
            // The data source is updated only when the second part of deleteCardByState's result
            // is non-empty. In that case the whole pair is passed to isUpdated.
            if (removed.second.isNotEmpty()) {
                val isDeleted = MultiSceneInitializer.getFloorClient().sceneDataSource.isUpdated(removed)
                Logger.i(TAG, "HIBOARD_SCENE_ADAPTER delete card from service ret: $isDeleted")
            }
            // This is an identity check, so a menu opened meanwhile for a different card keeps its
            // state.
            if (menuCard === card) {
                menuCard = null
                this@CardMenuManager.menuData = null
                menuSource = null
            }
        }
    }

    private fun jumpToServiceCenter(context: Context): Boolean {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("servicecardcenter://com.hihonor.servicecenter/main"))
            intent.putExtra("from_tag", "yoYoFloor")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            HnFrameworkUtils.addHwFlags(intent, 0x8000)
            // The explicit package limits the view intent to that one app.
            intent.setPackage("com.hihonor.servicecenter")
            context.startActivity(intent)
        } catch (e: Throwable) {
            Logger.e(TAG, "Failed to Jump to the ServiceCenter: %s", e)
        }
        return true
    }

    private fun jumpToSettings(context: Context): Boolean {
        try {
            val intent = Intent().setComponent(
                ComponentName(
                    "com.hihonor.assistant",
                    "com.hihonor.assistant.setting.activities.YoYoAssistantSettingActivity"
                )
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or 0x00008000)
            context.startActivity(intent)
        } catch (e: Throwable) {
            Logger.e(TAG, "Failed to Jump to the YOYO setting, %s", e)
        }
        return true
    }
}
