/*
 * Runs one interest-tags bottom sheet, which is kept in a shared singleton. show inflates a
 * binding, wires it in initView, fills the tag view and attaches the sheet to a parent the caller
 * supplies. Closing goes through the sheet: dismiss collapses it, and the slide listener's
 * COLLAPSED or HIDDEN callback reports a close event and calls removeDialogView, which detaches
 * the sheet and clears binding and isShowing. Confirm posts the selected tags across processes,
 * then writes changed selection states on a background coroutine and finishes on the main thread.
 * Two first-use flags are cached in memory and persisted in key-value storage.
 */
package com.hihonor.feed.ui.interest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.hihonor.feed.R
import com.hihonor.feed.data.bean.InterestTag
import com.hihonor.feed.data.bean.InterestTagsSwitch
import com.hihonor.feed.ui.interest.widget.InterestTagsView
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.hihonor.servicecore.utils.HnFrameworkUtils
import unnamed.ScreenStateHelper
import unnamed.DispatcherHolder
import unnamed.FeedMMKVHelper
import unnamed.InterestTagsPopupBinding
import unnamed.MainThreadExecutor
import unnamed.SdkStateHolder
import unnamed.TrackEventManager
import unnamed.UserInterestTagsUseCase
import unnamed.computeColumnPadding

/**
 * 兴趣标签汇总弹窗控制器
 */
class UserInterestTagsPopupWindowManager {
    /**
     * Set by show and cleared by removeDialogView; every view access uses safe calls, so calls
     * made after removal do nothing.
     */
    private var binding: InterestTagsPopupBinding? = null
    /**
     * Guards dismiss, hideBottomDialog and onConfigurationChanged; show sets it to true and only
     * removeDialogView sets it back to false.
     */
    private var isShowing: Boolean = false
    /**
     * Null means the stored value has not been read yet; isFirstShowShown loads it on first use.
     */
    private var firstShowFlag: Boolean? = null
    private var firstSaveFlag: Boolean? = null
    private val repository: UserInterestTagsUseCase by lazy { UserInterestTagsUseCase() }

    companion object {
        private const val DIALOG_ID = "D03"
        private const val DIALOG_TYPE = "0"
        private const val TRACE_CODE = "884701010001"
        private const val OPERATION_CONFIRM = "1"//确认
        private const val OPERATION_OPEN_EVENT = "2"//弹窗打开事件
        private const val OPERATION_CLOSE = "3"//关闭

        val instance: UserInterestTagsPopupWindowManager = UserInterestTagsPopupWindowManager()
    }

    /**
     * DIALOG_TYPE "0" is parsed to the int 0, and the map keeps insertion order, so dialog_id
     * precedes dialog_event.
     */
    private fun reportDialogEvent(eventId: String) {
        val exposureMap = linkedMapOf<String, String>()
        exposureMap["dialog_id"] = DIALOG_ID
        exposureMap["dialog_event"] = eventId
        TrackEventManager.trackEvent(
            DIALOG_TYPE.toInt(),
            TRACE_CODE,
            exposureMap
        )
    }

    /**
     * initView runs before the tag view is filled, so the check-change action is in place before
     * tags are submitted. Each show persists first-show as true. Index -1 appends the sheet as the
     * parent's last child, and a null parent attaches nothing.
     */
    fun show(lifecycleOwner: LifecycleOwner, parent: ViewGroup?, dataList: List<InterestTag>, onSaveAction: () -> Unit) {
        Logger.d("UserInterestTagsPopupWindowManager", "showInterestTagsPopUpWindow")
        isShowing = true
        binding = InterestTagsPopupBinding.inflate(LayoutInflater.from(serviceCoreGlobalContext))
        initView(onSaveAction)
        binding?.interestTagsView?.setShowType(true)
        binding?.interestTagsView?.setLifecycleOwner(lifecycleOwner)
        binding?.interestTagsView?.submitTags(dataList) {
        }
        setFirstShowShown(true)
        binding?.bottomSheet?.let { sheet ->
            parent?.addView(sheet, -1)
        }
    }

    /**
     * The sheet is not removed here: collapse triggers the slide listener, which removes it. Only
     * the EXPANDED and HIDDEN states are collapsed; in any other state nothing happens.
     */
    fun dismiss() {
        Logger.d("UserInterestTagsPopupWindowManager", "dismiss $isShowing")
        if (!isShowing) return
        MainThreadExecutor.execute {
            binding?.bottomSheet?.let {
                Logger.d("UserInterestTagsPopupWindowManager", "sheet.sheetState:" + it.getSheetState())
                if (it.getSheetState() == HwBottomSheet.SheetState.EXPANDED
                    || it.getSheetState() == HwBottomSheet.SheetState.HIDDEN
                ) {
                    it.collapse()
                }
            }
        }
    }

    private fun initView(onSaveAction: () -> Unit) {
        reportDialogEvent(OPERATION_OPEN_EVENT)
        binding?.mainContent?.setOnClickListener {
            Logger.d("UserInterestTagsPopupWindowManager", "initView-> click mainContent")
            dismiss()
        }
        binding?.confirmButton?.setOnClickListener {
            Logger.d("UserInterestTagsPopupWindowManager", "initView-> click button")
            // Rapid repeat taps are dropped, so the selection is not posted or saved twice.
            if (DoubleClickUtils.isDoubleClick()) {
                return@setOnClickListener
            }
            reportDialogEvent(OPERATION_CONFIRM)
            binding?.interestTagsView?.getSelectedTags()?.let { selectedTags ->
                LiveEventBus
                    .get<List<InterestTag>>("INTEREST_TAGS_SELECTED_EVENT")
                    .postAcrossProcess(selectedTags)
            }

            // The full current list, with each tag's selection state, is compared against the
            // stored tags rather than only the selected ones.
            binding?.interestTagsView?.getCurrentList()?.let { prefList ->
                updateInterestTagSelectedState(prefList) {
                    // onComplete runs on the default dispatcher, so the UI work is posted back to
                    // the main thread. dismiss runs before onSaveAction while isShowing is still
                    // true.
                    MainThreadExecutor.execute {
                        setFirstSaveShown(true)
                        dismiss()
                        onSaveAction()
                        ToastUtils.showMessage(serviceCoreGlobalContext, serviceCoreGlobalContext.getString(R.string.feed_interest_preference_setting_success))
                    }
                }
            }

        }
        // Confirm stays disabled until any tag's check state changes. After that, nothing in this
        // code disables it again.
        binding?.confirmButton?.isEnabled = false
        binding?.interestTagsView?.setTagCheckChangeAction {
            binding?.confirmButton?.isEnabled = true
        }

        val horizontalPadding = getHorizontalPadding()
        binding?.bottomSheet?.let { sheet ->
            sheet.setEnableMinibar(false)
            sheet.setEnableSlideClose(false)
            sheet.setPadding(
                horizontalPadding,
                sheet.getPaddingTop(),
                horizontalPadding,
                sheet.getPaddingBottom()
            )
            // Without blur, the drag area gets the card colour. With blur, the backgrounds are
            // cleared and the root is clipped to its outline, so the blurred root is what shows.
            if(!ScreenStateHelper.isBlurSupported()){
                sheet.setDragViewBackgroundColor(
                    ContextCompat.getColor(
                        serviceCoreGlobalContext,
                        com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview
                    )
                )
            }else{
                sheet.getDragOuterLayoutView()?.setBackground(null)
                binding?.root?.let { layout ->
                    layout.setBackground(null)
                    layout.setClipToOutline(true)
                    HnFrameworkUtils.setBlurEnabled(layout, true)
                }
            }

            sheet.addSheetSlideListener(object : HwBottomSheet.SheetSlideListener {
                override fun onSheetStateChanged(
                    view: View?,
                    preState: HwBottomSheet.SheetState,
                    newState: HwBottomSheet.SheetState
                ) {
                    // COLLAPSED and HIDDEN both count as closed: the close event is reported and
                    // the views are removed.
                    if (newState == HwBottomSheet.SheetState.COLLAPSED || newState == HwBottomSheet.SheetState.HIDDEN) {
                        Logger.d(
                            "UserInterestTagsPopupWindowManager",
                            "SheetState" + " COLLAPSED "
                        )
                        reportDialogEvent(OPERATION_CLOSE)
                        removeDialogView()
                    }
                }

                override fun onSheetSlide(view: View, slideOffset: Float) {
                }
            })
            // Registers the tag view as the sheet's scrollable content.
            sheet.setScrollableView(binding?.interestTagsView)
        }
    }

    /**
     * Only the horizontal padding is recomputed; the top and bottom padding are kept as they are.
     */
    fun onConfigurationChanged() {
        Logger.d(
            "UserInterestTagsPopupWindowManager",
            "onConfigurationChanged $isShowing"
        )
        if (!isShowing) return
        val horizontalPadding = getHorizontalPadding()
        binding?.bottomSheet?.let { sheetChild ->
            sheetChild.setPadding(
                horizontalPadding,
                sheetChild.getPaddingTop(),
                horizontalPadding,
                sheetChild.getPaddingBottom()
            )
        }

    }

    /**
     * Unlike dismiss, this removes the sheet straight away without collapsing it, reporting the
     * close event directly.
     */
    fun hideBottomDialog() {
        Logger.d("UserInterestTagsPopupWindowManager", "hideBottomDialog $isShowing")
        if (!isShowing) return
        MainThreadExecutor.execute {
            reportDialogEvent(OPERATION_CLOSE)
            removeDialogView()
        }
    }

    /**
     * On tablets, a column padding of 24px with 4dp equal to 12px (density 3) gives 12px; a column
     * padding of 8px gives 0 because of coerceAtLeast. Other devices get 0.
     */
    private fun getHorizontalPadding(): Int {
        return if (DeviceUtils.isOpenTahitiOrPad()) {
            // 平板左右padding：减去外侧自带的4dp，不小于0
            val margin = DensityUtils.dp2px(4.0f)
            (computeColumnPadding() - margin).coerceAtLeast(0)
        } else {
            0
        }
    }

    fun isDialogShowing() : Boolean {
        Logger.d("UserInterestTagsPopupWindowManager", "isExistDialog:$isShowing")
        return isShowing
    }

    private fun updateInterestTagSelectedState(
        tags: List<InterestTag>, onComplete: () -> Unit
    ) {
        // A new scope is created on each call and is not bound to the lifecycle owner passed to
        // show.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val localTags = repository.localInterestTagList().toMutableList()
            val prefTags =
                tags
            // Tags are matched through contains and indexOf, so matching follows InterestTag's
            // equality, and the first equal entry wins.
            localTags.forEach { localTag ->
                if (prefTags.contains(localTag)) {
                    val prefTag = prefTags.getOrNull(prefTags.indexOf(localTag))
                    // This parses as (local != pref) == true, so a write happens only when the
                    // states differ. For example, stored false and current true calls the update
                    // with true.
                    if (localTag.isSelected != prefTag?.isSelected == true){
                        prefTag?.tagKey?.let {
                            repository.updateInterestTagSelectedState(
                                tagKey = it, isSelect =  prefTag.isSelected
                            )
                        }
                    }
                }

            }
            // This is called after the loop even when no tag changed, so the save flow always
            // completes.
            onComplete()
        }

    }

    /**
     * Returns true only when the config object exists and its switchValue is 1; a null processor
     * or missing config gives false.
     */
    internal fun isInterestTagsSwitchOn() =
        (SdkStateHolder.processor?.getConfigObject("infostream_interest_tags_management") as InterestTagsSwitch?)?.switchValue == 1

    /**
     * The parent check covers a sheet that was never attached, for example when show got a null
     * parent.
     */
    private fun removeDialogView() {
        binding?.let {
            it.bottomSheet.parent?.let { parent ->
                if (parent is ViewGroup) {
                    parent.removeView(it.bottomSheet)
                }
            }
            it.interestTagsView.release()
        }
        binding = null
        isShowing = false
    }

    fun setFirstShowShown(shown: Boolean) {
        firstShowFlag = shown
        // The flag is written to storage on every call, including repeats with the same value.
        FeedMMKVHelper.instance.encode("honor_feed_id_multi", key = "interest_tags_first_show", value = shown)
    }

    /**
     * The value is read from storage once per process and served from memory afterwards; an absent
     * key reads as false.
     */
    fun isFirstShowShown(): Boolean {
        if (firstShowFlag == null) {
            firstShowFlag = FeedMMKVHelper.instance.decodeBool("honor_feed_id_multi", key = "interest_tags_first_show", defaultValue = false)
        }
        return firstShowFlag ?: false
    }

    /**
     * Set to true when a save completes, in the confirm path's main-thread block.
     */
    fun setFirstSaveShown(shown: Boolean) {
        firstSaveFlag = shown
        FeedMMKVHelper.instance.encode("honor_feed_id_multi", key = "interest_tags_first_save", value = shown)
    }

    /**
     * Lazily loaded like isFirstShowShown, with false as the default.
     */
    fun isFirstSaveShown(): Boolean {
        if (firstSaveFlag == null) {
            firstSaveFlag = FeedMMKVHelper.instance.decodeBool("honor_feed_id_multi", key = "interest_tags_first_save", defaultValue = false)
        }
        return firstSaveFlag ?: false
    }

}
