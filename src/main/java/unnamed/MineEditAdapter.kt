/*
 * Lists modules as rows in an editable list, each with a name, an introduction, a first image and
 * a button that adds or removes that module's card. bindItem picks the button state from
 * MineCardManager membership and whether the module's package is installed, and onButtonClick
 * turns a tap into a recall, subscribe or remove-dialog flow. The "memory_module" row also depends
 * on login and on a privacy-agreement flag kept in MMKV. Opening it launches a privacy-sign
 * activity and registers authorizeObserver on LiveEventBus. That observer later updates the row
 * saved in pendingBinding, using currentItem and pendingPosition. Partial rebinds with the
 * "refreshed_btn" payload refresh only the button.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.minepage.IMineCard
import com.hihonor.intelligent.feature.minepage.domain.model.ModuleModel
import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.MemoryCloseDialogActivity
import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.RemoveDialogActivity
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.tencent.mmkv.MMKV
import com.hihonor.hiboard.feature_minepage.R

class MineEditAdapter(context: Context) : FloorAdapter<ModuleModel, SubscribeItemBinding>(context) {

    private var tag = "MineCardEditDialog"

    /**
     * Row that tapped "open" on the memory card, saved so authorizeObserver can update that same
     * row after the privacy activity reports back.
     */
    private var pendingBinding: SubscribeItemBinding? = null
    /**
     * Assigned only on the memory "open" paths; authorizeObserver reads it with pendingPosition to
     * rebuild exposure data once authorization completes.
     */
    private lateinit var currentItem: ModuleModel
    private var pendingPosition = 0
    /**
     * When true and privacy is already agreed, showMemoryCard keeps the single subBtn in its close
     * state instead of switching to the two-button memoryLayout. Set by memory subBtn taps and by
     * a missing agreement; cleared by taps on historySwitchBtn.
     */
    private var memoryPending: Boolean = false

    /**
     * Called from onItemClick with memoryActionBtn as the view, not the view that was clicked.
     */
    private var itemClickListener: View.OnClickListener? = null

    @SuppressLint("NotifyDataSetChanged")
    override fun setItems(items: List<ModuleModel>?) {
        super.setItems(items)
        // Every row is rebound after the list is replaced, because no diff between the old and new
        // lists is computed.
        notifyDataSetChanged()
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        itemClickListener = listener
    }

    /**
     * Returns the instance field tag ("MineCardEditDialog"), not the companion TAG used for
     * logging.
     */
    override fun getFloorName(): String = tag

    /**
     * Every position uses the same layout, so the layout id doubles as the only view type.
     */
    override fun getItemViewType(position: Int): Int = R.layout.layout_subscribe_item

    /**
     * 卡片订阅列表点击添加（删除）
     */
    override fun bindItem(
        binding: SubscribeItemBinding, item: ModuleModel, holder: RecyclerView.ViewHolder
    ) {
        Logger.d(TAG, "onBindItem: ${item.moduleAttr?.name}")
        // 卡片标题
        binding.name.text = item.moduleAttr?.name

        // 卡片描述
        binding.introduction.text = item.moduleAttr?.introduction

        // 卡片主图
        item.moduleAttr?.images?.getOrNull(0)?.let { attr ->
            binding.ivPic.loadImage(attr.diagramUrl)
            binding.ivPicMask.loadImage(attr.backgroundUrl)
        }
        //卡片包名
        val pkgName = ModulePackageResolver.resolvePackageName(item.moduleCode)
        // For the memory row, exposure status reflects privacy agreement rather than subscription.
        if (item.moduleCode == "memory_module") {
            showMemoryCard(item, binding, holder.bindingAdapterPosition)
            bindExposure(binding, item, holder.bindingAdapterPosition, hasPrivacyAgreed())
        } else {
            binding.memoryLayout.visibility = GONE
            binding.subBtn.visibility = VISIBLE
            // Decision table: subscribed and installed shows "remove" with exposure status true.
            // Subscribed but not installed, or not subscribed at all, shows "add" with status
            // false.
            if (MineCardManager.instance.containsModule(item.moduleCode)) {
                if (!ApkPackageHelper.isPackageInstalled(AppContext.application, pkgName)) {
                    bindExposure(binding, item, holder.bindingAdapterPosition, false)
                    setButtonState(binding.subBtn, R.string.mine_add_button)
                } else {
                    bindExposure(binding, item, holder.bindingAdapterPosition, true)
                    setButtonState(binding.subBtn, R.string.dialog_remove_button)
                }
            } else {
                bindExposure(binding, item, holder.bindingAdapterPosition, false)
                setButtonState(binding.subBtn, R.string.mine_add_button)
            }
        }



        //卡片添加删除点击
        binding.subBtn.setOnClickListener { view ->
            onButtonClick(item, binding, holder, pkgName, view)
        }
    }

    /**
     * 卡片按钮点击事件
     */
    private fun onButtonClick(
        item: ModuleModel,
        binding: SubscribeItemBinding,
        holder: RecyclerView.ViewHolder,
        pkgName: String,
        view: View,
    ) {
        // Repeated taps on the same button within the double-click window are ignored.
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        Logger.d(
            TAG, "button click item.moduleCode: ${item.moduleCode}"
        )
        // The memory path decides between opening and closing by the button's current text, not by
        // the stored agreement flag, then returns before the normal subscribe logic.
        if (item.moduleCode == "memory_module") {
            memoryPending = true
            if (binding.subBtn.text == AppContext.globalContext.getString(R.string.memory_open_button)) {
                pendingBinding = binding
                openPrivacySignActivity()
                reportClickEvent(item.moduleCode, holder.bindingAdapterPosition, "0", "0")
                currentItem = item
                pendingPosition = holder.bindingAdapterPosition
            } else {
                // Closing needs confirmation. Only on success is the button reset to "open", the
                // card notified of unsubscription and then unsubscribed, and exposure status set
                // to false.
                MemoryCloseDialogActivity.start(object : DialogCallback {
                    override fun onSuccess() {
                        setButtonState(binding.subBtn, R.string.memory_open_button)
                        MineCardManager.instance.notifyCard(
                            "memory_module",
                            linkedMapOf("notifyType" to "unSubscribeCard")
                        )
                        MineCardManager.instance.unsubscribeCard("memory_module", null)
                        // 刷新曝光值
                        bindExposure(binding, item, holder.bindingAdapterPosition, false)
                    }
                })
                // The close click is reported as soon as the dialog starts, whatever the user then
                // chooses.
                reportClickEvent(item.moduleCode, holder.bindingAdapterPosition, "1", "0")
            }
            return
        }
        // Counts as subscribed only when the module is in MineCardManager and its package is
        // installed; a subscribed but uninstalled module takes the add path.
        val isSubscribe = MineCardManager.instance.containsModule(item.moduleCode) &&
            ApkPackageHelper.isPackageInstalled(AppContext.application, pkgName)
        Logger.d(
            TAG,
            "button click isSubscribe: $isSubscribe, Install: ${
                ApkPackageHelper.isPackageInstalled(
                    AppContext.application, pkgName
                )
            }"
        )
        if (!isSubscribe) {
            if (!ApkPackageHelper.isPackageInstalled(AppContext.application, pkgName)) {
                // Package missing: reCallApp reports a boolean result. true sets "remove" and
                // exposure status 1; false keeps "add". The subscribe event carries that result as
                // recall_result.
                MineCardManager.instance.reCallApp(item, pkgName) {
                    setButtonState(
                        binding.subBtn,
                        if (it) R.string.dialog_remove_button else R.string.mine_add_button
                    )
                    reportSubscribeEvent(item, holder.bindingAdapterPosition, false, it)
                    bindExposure(binding, item, holder.bindingAdapterPosition, it)
                }
            } else {
                // Reported before subscribeCard runs, so recall stays "0" and no result is
                // included.
                reportSubscribeEvent(item, holder.bindingAdapterPosition, false, null)
                MineCardManager.instance.subscribeCard(item) {
                    setButtonState(
                        binding.subBtn,
                        if (it) R.string.dialog_remove_button else R.string.mine_add_button
                    )
                    bindExposure(binding, item, holder.bindingAdapterPosition, it)
                }
            }
        } else {
            // Already subscribed: a remove event is reported first. The button turns back to "add"
            // only if the remove dialog reports success; the name falls back to "" when moduleAttr
            // is null.
            reportSubscribeEvent(item, holder.bindingAdapterPosition, true, null)
            RemoveDialogActivity.show(
                AppContext.globalContext, item.moduleCode, item.moduleAttr?.name ?: "", "more",
                object : DialogCallback {
                    override fun onSuccess() {
                        setButtonState(binding.subBtn, R.string.mine_add_button)
                        // 刷新曝光值
                        bindExposure(binding, item, holder.bindingAdapterPosition, false)
                    }
                })
        }
    }

    /**
     * 绑定曝光值
     */
    private fun bindExposure(
        binding: SubscribeItemBinding, moduleModel: ModuleModel, position: Int, status: Boolean
    ) {
        // Exposure payload for the row. position is 1-based, so adapter position 0 is sent as "1";
        // status is "1" or "0" from the boolean.
        binding.exposureView.setExposureBindData(LinkedHashMap<String, String>().apply {
            put("tp_id", "A10")
            put("position", "${position + 1}")
            put("module_id", moduleModel.moduleCode)
            put("event_type", "0")
            put("status", if (status) "1" else "0")
        })
    }

    //卡片按钮状态更新
    private fun setButtonState(button: HwButton, stringRes: Int) {
        // Maps each of the four known labels to text, background and text colour; any other
        // resource id leaves the button untouched. memory_close_button comes from a different R
        // class than the other three labels.
        when (stringRes) {
            R.string.memory_open_button -> {
                button.setText(R.string.memory_open_button)
                button.setBackgroundResource(R.drawable.mine_button_add_bg)
                button.setTextColor(
                    AppContext.globalContext.getColor(com.hihonor.hiboard.R.color.magic_text_primary_inverse)
                )
            }

            com.hihonor.hiboard.R.string.memory_close_button -> {
                button.setText(com.hihonor.hiboard.R.string.memory_close_button)
                button.setBackgroundResource(R.drawable.mine_button_remove_bg)
                button.setTextColor(
                    AppContext.globalContext.getColor(com.hihonor.hiboard.R.color.magic_functional_blue)
                )
            }

            R.string.mine_add_button -> {
                button.setText(R.string.mine_add_button)
                button.setBackgroundResource(R.drawable.mine_button_add_bg)
                button.setTextColor(
                    AppContext.globalContext.getColor(com.hihonor.hiboard.R.color.magic_text_primary_inverse)
                )
            }

            R.string.dialog_remove_button -> {
                button.setText(R.string.dialog_remove_button)
                button.setBackgroundResource(R.drawable.mine_button_remove_bg)
                button.setTextColor(
                    AppContext.globalContext.getColor(com.hihonor.hiboard.R.color.magic_functional_blue)
                )
            }
        }
    }

    //记忆卡片显示判定
    private fun showMemoryCard(
        item: ModuleModel, binding: SubscribeItemBinding, position: Int
    ) {
        // Without login the memory row looks like an ordinary card with only subBtn visible, and
        // no memory listeners are attached.
        if (!AccountFacade.isLoggedIn()) {
            Logger.d(TAG, "No login, no show memory card")
            binding.memoryLayout.visibility = GONE
            binding.subBtn.visibility = VISIBLE
            return
        }
        if (hasPrivacyAgreed()) {
            //已同意隐私协议
            Logger.d(TAG, "showMemoryCard1: ${item.moduleCode}")
            // Privacy is agreed but a subBtn flow is in progress, so the single button just
            // switches to "close" and the two-button layout is not shown.
            if (memoryPending) {
                setButtonState(binding.subBtn, com.hihonor.hiboard.R.string.memory_close_button)
                Logger.d(TAG, "isSingleBtn return")
                return
            }
            // Otherwise the row switches to memoryLayout, whose switch starts in the "close" state
            // and whose two buttons get their own listeners.
            binding.subBtn.visibility = GONE
            binding.memoryLayout.visibility = VISIBLE
            setButtonState(binding.historySwitchBtn, com.hihonor.hiboard.R.string.memory_close_button)
            binding.memoryActionBtn.setOnClickListener {
                onItemClick(binding, item, position, it)
            }
            binding.historySwitchBtn.setOnClickListener {
                onMemorySwitchClick(binding, item, position, it)
            }
        } else {
            //未同意隐私协议，开启按钮为开启状态
            memoryPending = true
            // Without agreement the row keeps the single button in the "open" state, and
            // memoryPending makes later agreed rebinds stay single-button.
            setButtonState(binding.subBtn, R.string.memory_open_button)
            return
        }
    }

    private fun onItemClick(
        binding: SubscribeItemBinding,
        item: ModuleModel,
        position: Int,
        view: View,
    ) {
        // Uses the parameterless double-click check, unlike onButtonClick, which passes the view.
        if (DoubleClickUtils.isDoubleClick()) {
            return
        }
        itemClickListener?.onClick(binding.memoryActionBtn)
        reportClickEvent(item.moduleCode, position, "1", "1")
    }

    private fun onMemorySwitchClick(
        binding: SubscribeItemBinding,
        item: ModuleModel,
        position: Int,
        it: View,
    ) {
        if (DoubleClickUtils.isDoubleClick()) {
            return
        }
        // Clearing the flag lets the next bind after agreement show the two-button layout again.
        memoryPending = false
        // As with subBtn, open versus close is chosen from the switch's current label text.
        if (binding.historySwitchBtn.text == AppContext.globalContext.getString(R.string.memory_open_button)) {

            pendingBinding = binding
            openPrivacySignActivity()
            reportClickEvent(item.moduleCode, position, "0", "0")
            currentItem = item
            pendingPosition = position
        } else {
            MemoryCloseDialogActivity.start(object : DialogCallback {
                override fun onSuccess() {
                    setButtonState(binding.historySwitchBtn, R.string.memory_open_button)
                    // After a confirmed close, the action button is disabled and greyed, and
                    // subBtn stays hidden, so the row keeps its two-button look with the switch
                    // reading "open".
                    binding.memoryActionBtn.isEnabled = false
                    binding.memoryActionBtn.setTextColor(
                        AppContext.globalContext.getColor(R.color.button_unenable_color)
                    )
                    binding.subBtn.visibility = GONE
                    MineCardManager.instance.notifyCard(
                        "memory_module",
                        linkedMapOf("notifyType" to "unSubscribeCard")
                    )
                    MineCardManager.instance.unsubscribeCard("memory_module", null)
                    // 刷新曝光值
                    bindExposure(binding, item, position, false)
                }
            })
            reportClickEvent(item.moduleCode, position, "1", "0")
        }
    }

    /**
     * Read fresh on each call from a multi-process MMKV instance; a missing key counts as not
     * agreed.
     */
    private fun hasPrivacyAgreed() =
        MMKV.mmkvWithID("hiboard_memory", MMKV.MULTI_PROCESS_MODE).decodeBool("myAiPrivacyWindwoKey", false)

    private fun openPrivacySignActivity() {
        val intent = Intent()
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.action = "com.hihonor.intelligent.memory.privacy.sign"
        // The implicit action is limited to this app's own package.
        intent.setPackage(AppContext.globalContext.packageName)
        startActivitySafely(AppContext.globalContext, intent)
        // Registered with observeForever, so it is not tied to any lifecycle and must be removed
        // explicitly: by the observer itself or by onDetachedFromRecyclerView.
        LiveEventBus.get("authorize_notice", String::class.java).observeForever(authorizeObserver)
    }

    /**
     * lazy yields one shared instance, which removeObserver needs in order to match the one passed
     * to observeForever.
     */
    private val authorizeObserver: Observer<String> by lazy {
        Observer<String> { it ->
            Logger.d(TAG, "authorizeObserver change:${it}")
            if (it == "complete_authorized_notice") {
                LiveEventBus.get("authorize_notice", String::class.java).removeObserver(authorizeObserver)
                pendingBinding?.let {
                    // Works out which variant the saved row shows. A visible subBtn means the
                    // single-button flow, which switches to "close". A visible switch means the
                    // two-button flow, which switches to "close" and re-enables and restyles the
                    // action button.
                    if (it.subBtn.visibility == VISIBLE) {
                        setButtonState(it.subBtn, com.hihonor.hiboard.R.string.memory_close_button)
                        it.memoryLayout.visibility = GONE
                    } else if (pendingBinding?.historySwitchBtn?.visibility == VISIBLE) {
                        setButtonState(it.historySwitchBtn, com.hihonor.hiboard.R.string.memory_close_button)
                        it.memoryActionBtn.isEnabled = true
                        it.memoryActionBtn.setBackgroundResource(R.drawable.mine_button_remove_bg)
                        it.memoryActionBtn.setTextColor(
                            AppContext.globalContext.getColor(com.hihonor.hiboard.R.color.magic_functional_blue)
                        )
                        it.subBtn.visibility = View.GONE
                    }
                    // Exposure status is re-read from MMKV rather than assumed true.
                    bindExposure(it, currentItem, pendingPosition, hasPrivacyAgreed())
                }
                // If the memory module is no longer in the list, the subscription call receives
                // nulls for its id and name.
                val memoryModule =
                    getImmutableItems().find { model -> model.moduleCode == "memory_module" }
                MineDependencies.mineData?.subSubscribed(
                    "memory_module",
                    memoryModule?.sourceId,
                    memoryModule?.moduleAttr?.name
                )
                // Tells the memory card that privacy is now signed, using the same notifyCard
                // channel as the unsubscribe notices.
                MineCardManager.instance.notifyCard(
                    "memory_module",
                    linkedMapOf(
                        "notifyType" to "updatePrivacyAgreementState",
                        "privacySignKey" to "true"
                    )
                )
            } else {
                // Any other notice value also unregisters the observer, leaving the row unchanged.
                LiveEventBus.get("authorize_notice", String::class.java).removeObserver(authorizeObserver)
            }
        }
    }

    /**
     * 上报订阅事件
     */
    private fun reportSubscribeEvent(
        item: ModuleModel, position: Int, isRemove: Boolean, recallResult: Boolean? = null
    ) {
        // Shares its event id with reportClickEvent. Example: a successful reCallApp sends status
        // "0", recall "1" and recall_result "1", while a direct subscribe sends recall "0" with no
        // result key.
        MineTrackManager.instance.trackEvent(0,
            "880503010034",
            LinkedHashMap<String, String>().apply {
                put("tp_id", "A10")
                put("position", "${position + 1}")
                put("module_id", item.moduleCode)
                put("event_type", "1")
                put("status", if (isRemove) "1" else "0")
                if (recallResult == null) {
                    put("recall", "0")
                } else {
                    put("recall", "1")
                    put("recall_result", if (recallResult) "1" else "0")
                }
            })
    }


    /**
     * 上报点击事件
     */
    private fun reportClickEvent(moduleId: String, position: Int, status: String, clickArea: String) {
        // Call sites use status/click_area "0"/"0" for open, "1"/"0" for close and "1"/"1" for the
        // memory action button.
        MineTrackManager.instance.trackEvent(0,
            "880503010034",
            LinkedHashMap<String, String>().apply {
                put("tp_id", "A10")
                put("position", "${position + 1}")
                put("module_id", moduleId)
                put("event_type", "1")
                put("status", status)
                put("click_area", clickArea)
            })
    }

    /**
     * Every item whose code matches a card gets a "refreshed_btn" partial rebind, so duplicate
     * codes are each notified; the scan costs cards times items.
     */
    fun refreshCardButtons(cards: List<IMineCard>) {
        cards.forEachIndexed { index, iMineCard ->
            getImmutableItems().forEachIndexed { index1, item ->
                if (iMineCard.moduleCode() == item.moduleCode) {
                    notifyItemChanged(index1, "refreshed_btn")
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>
    ) {
        // Only the first payload is checked; empty payloads give null and fall through to a full
        // bind by the base adapter.
        val lastPotential = payloads.getOrNull(0)
        when (lastPotential) {
            "refreshed_btn" -> {
                val moduleModel = getItem(position)
                // The memory row is left to the base adapter, because its state depends on login
                // and privacy, not on membership alone.
                if (moduleModel.moduleCode == "memory_module") {
                    super.onBindViewHolder(holder, position, payloads)
                    Logger.d("MineEditAdapter", "memory module return")
                    return
                }
                // Yields the binding attached to the item view, or null; anything other than
                // SubscribeItemBinding is also handed to the base adapter.
                val binding = DataBindingUtil.getBinding<ViewDataBinding?>(holder.itemView)
                if (binding is SubscribeItemBinding) {
                    val pkgName =
                        ModulePackageResolver.resolvePackageName(moduleModel.moduleCode)
                    // Same add/remove table as bindItem, but exposure data and click listeners are
                    // left as they were.
                    if (MineCardManager.instance.containsModule(moduleModel.moduleCode)) {
                        if (!ApkPackageHelper.isPackageInstalled(AppContext.application, pkgName)) {
                            setButtonState(binding.subBtn, R.string.mine_add_button)
                        } else {
                            setButtonState(binding.subBtn, R.string.dialog_remove_button)
                        }
                    } else {
                        setButtonState(binding.subBtn, R.string.mine_add_button)
                    }
                } else {
                    super.onBindViewHolder(holder, position, payloads)
                }
            }

            else -> {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Drops the forever observer when the list lets go of this adapter, so the bus no longer
        // calls back into rows that are no longer shown.
        LiveEventBus.get("authorize_notice", String::class.java).removeObserver(authorizeObserver)
    }

    companion object {
        /**
         * Log tag only; getFloorName returns the separate tag field.
         */
        private const val TAG = "MineEditAdapter"
    }
}
