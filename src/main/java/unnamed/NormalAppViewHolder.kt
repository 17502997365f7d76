/*
 * Binds a card to a folder-style app cell and keeps its business app icon up to date. bindData
 * copies the card's fields into folderAppView, wires the click handlers, then calls updateUi with
 * the source "bindAppView". bindWithPayloads takes partial refreshes, groups them by app key and
 * applies only the last one for each key. updateUi does its view work inside mainThreadRun. There,
 * a refresh that does not come from a bind is dropped if the view already shows a different
 * resource. Otherwise it shows or hides the icon, refreshes it, records launch timing and stores a
 * bitmap-health flag in the card's extras.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.hihonor.magiclibrary.appmanager.presentation.ui.BaseAppResourceView
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class NormalAppViewHolder(
    binding: NormalAppViewBinding
) : BindingViewHolder2<NormalAppViewBinding>(binding), SceneListener {

    /**
     * Prefixing the tag with the instance hash code lets log lines from different holders be told
     * apart.
     */
    private val logTag: String = hashCode().toString() + "_NormalAppViewHolder"// 日志tag

    override fun bindData(position: Int, data: BaseCard<*>) {
        Logger.d("HomeViewLog_$logTag bindAppView folder=${data.getPosition()}, app=${data.getSubtitle()}")
        // 设置点击监听器
        setClickListeners(data)
        binding.folderAppView.setContentDescription(data.getTitle())
        //设置文件夹的位置信息
        binding.folderAppView.position = position

        binding.folderAppView.appName = data.getSubtitle()

        binding.folderAppView.folderName = data.getDeepLink()

        binding.folderAppView.folderId = data.getPosition()

        binding.folderAppView.folderAppCount = data.getActions().size

        // A payload of any other type yields null instead of throwing a cast error.
        binding.folderAppView.appResource = data.getPayload() as? AppResource2

        binding.folderAppView.folderPosition = data.getStyle()

        // Passing "bindAppView" skips the resource-match check in updateUi, so a full bind may
        // replace whatever the recycled view showed before.
        updateUi(data = data, position = position, from = "bindAppView")

        // 执行延迟绑定
        binding.executePendingBindings()
    }

    /**
     * Clearing redraws the business icon by hiding and re-showing the card, but only while that
     * view is visible.
     */
    override fun clear() = showIconWithRed()

    fun showIconWithRed() {
        binding.businessAppView.apply {
            if (visibility == View.VISIBLE) {
                hideCard()
                showCard()
            }
        }
    }

    /**
     * 统一处理刷新单元格逻辑，先根据不同的packName分组，在根据位置进行丢弃处理，每个packageName只取最后一个更新，其他的全部丢弃
     * */
    override fun bindWithPayloads(position: Int, payloads: List<Any?>) {
        Logger.d("HomeViewLog_$logTag updateNormalApp position=$position payloads size=${payloads.size}")
        // 按照安装包名进行分组操作
        payloads.groupBy { payload ->
            if (payload is List<*>) {
                // A valid payload is a list whose first element is a NormalAppItemInfo and whose
                // second is a source string; anything else is grouped under a null key and only
                // logged.
                val item = payload.getOrNull(0)
                if (item is NormalAppItemInfo) {
                    item.getAppKey()
                } else {
                    null
                }
            } else {
                null
            }
        }.forEach { (packName, payloadList) ->
            if (packName == null) {
                Logger.d("HomeViewLog_$logTag updateNormalApp key is null")
            } else {
                //async 丢弃一部分
                // 取最新的刷新一次
                val item = payloadList.lastOrNull()
                // Example: payloads [[a1,"x"],[b1,"y"],[a2,"z"]], where a1 and a2 share a key,
                // form two groups, and only a2 and b1 reach updateUi.
                if (item is List<*>) {
                    val appItemInfo = item.getOrNull(0)
                    val from = item.getOrNull(1)
                    // If the last payload in a group has the wrong element types, it is logged and
                    // the earlier payloads of that group are not tried.
                    if (appItemInfo is NormalAppItemInfo && from is String) {
                        Logger.d("HomeViewLog_$logTag updateNormalApp appItemInfo appItem=$appItemInfo")
                        // 更新Ui
                        updateUi(data = appItemInfo, position = position, from = from)
                    } else {
                        Logger.i("HomeViewLog_$logTag updateNormalApp error payload info=$item")
                    }
                }
            }
        }
    }

    /**
     * 设置点击监听器
     * @param businessAppCard 业务应用卡片数据
     */
    private fun setClickListeners(businessAppCard: BaseCard<*>) {
        binding.normalAppContainer.setOnClickListener {
            //防重点击
            if (DoubleClickUtils.isDoubleClick(it)) {
                return@setOnClickListener
            }
            Logger.d("$logTag onClick normalAppContainer: ${businessAppCard.getSubtitle()}")
            // The container forwards a click only when the card has no subtitle, and both
            // listeners report position 0 rather than the adapter position.
            if (businessAppCard.getSubtitle() == null) {
                appClickListener?.onItemClick(position = 0)
            }
        }

        // 文件夹视图点击监听器
        binding.folderAppView.setOnClickListener {
            //防重点击
            if (DoubleClickUtils.isDoubleClick(it)) {
                return@setOnClickListener
            }
            Logger.d("$logTag onClick folderAppView")
            // 处理文件夹点击
            appClickListener?.onItemClick(position = 0)

        }
    }

    /**
     * 日志上报时机为执行normal_app_icon刷新操作时
     * */
    private fun checkIconDrawFinish(
        folderName: String,
        position: Int,
        businessAppView: BaseAppResourceView
    ) {
        Logger.d(
            "$logTag checkIconDrawFinish folderName $folderName;" +
                    "position=$position pair ${LaunchTimingStats.pendingCards} "
        )
        // Launch timing is recorded only when this cell's deep link and position equal the first
        // and second values of LaunchTimingStats.pendingCards.
        if (folderName == LaunchTimingStats.pendingCards.first &&
            position == LaunchTimingStats.pendingCards.second
        ) {
            Logger.d("$logTag checkIconDrawFinish execute")
            LaunchTimingStats.setLoadedTime(System.currentTimeMillis().toString())
        } else {
            Logger.d("$logTag checkIconDrawFinish return ${businessAppView.hashCode()}")
        }
    }

    /**
     * 检查资源信息是正常
     */
    private fun hasBitmapInfo(): Boolean {
        //异常icon判断
        val icon = binding.businessAppView.drawable
        val bitmap =
            (icon?.takeIf { it.bitmap != null }?.bitmap)
        // isRecycled stays null when there is no icon or no bitmap, so a drawable without a bitmap
        // still counts as valid; only a missing drawable or a recycled bitmap returns false.
        val isRecycled = icon?.takeIf { bitmap != null }
            ?.let { bitmap?.isRecycled }
        return !(icon == null || isRecycled == true)
    }

    private fun updateUi(data: BaseCard<*>?, position: Int, from: String) {
        if (data is NormalAppItemInfo) {
            MainThreadUtils.mainThreadRun {
                // 获取业务应用视图
                binding.businessAppView.apply {
                    //校验viewHolder的数据是否符合预期，如果不符合则拦截操作，防止更新错误
                    if (from != "bindAppView") {
                        val currentResource = appResource
                        // Example: a refresh for app A that reaches a holder now showing app B
                        // fails isSameAs and is dropped, while a holder with no resource yet
                        // accepts any refresh.
                        if (currentResource != null && data.appResource?.isSameAs(currentResource) != true) {
                            Logger.e(
                                "MODULE_HOME_TAG",
                                "$logTag updateUI error, viewHolder is wrong, position=$position from=$from,content=%s",
                                data.getTitle()
                            )
                            return@mainThreadRun
                        }
                    }
                    // The view is hidden when the card has no resource, and setAppResource still
                    // receives that null.
                    visibility = if (data.appResource != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    // 设置资源
                    setAppResource(data.appResource, 0)

                    val folderName = data.getFolderName()
                    if (data.appResource != null) {
                        Logger.i(
                            "MODULE_HOME_TAG",
                            "HomeViewLog_$logTag updateUI position=$position folder=$folderName from=$from,content=%s",
                            data.getTitle()
                        )
                        setViewEnableJump(this@NormalAppViewHolder, false)
                        // 刷新图标
                        refreshIcon("$logTag from=$from updateUI position=$position")
                        // 检查图标绘制完成状态
                        checkIconDrawFinish(data.getDeepLink(), position, businessAppView = this)
                        // 检查资源信息
                        val hasBitmapInfo = hasBitmapInfo()
                        // The bitmap check runs after refreshIcon, and its result replaces any
                        // earlier extras bundle on the card.
                        val bundle = Bundle().apply {
                            putBoolean(
                                "magic_lib_extra_key_bitmap_info",
                                hasBitmapInfo
                            )
                        }
                        // 设置额外信息
                        data.extras = bundle
                        Logger.i(
                            "MODULE_HOME_TAG",
                            "$logTag updateUI position=$position folder=$folderName from=$from" +
                                    ", hasBitmapInfo=$hasBitmapInfo, content=%s",
                            data.getTitle()
                        )
                    } else {
                        // 清空资源
                        Logger.i(
                            "$logTag updateUI recycled position=$position folder=$folderName from=$from,content=%s",
                            data.getTitle()
                        )
                        // With no resource, the title becomes a marker that names the refresh
                        // source, for example "updateUI_bindAppView".
                        setTitle("updateUI_$from")
                    }
                }
            }
        } else {
            // Cards of any other type, including null, only log an error, and the view keeps its
            // previous state.
            Logger.e(
                "MODULE_HOME_TAG",
                "$logTag updateUI failed: from=$from,folder=${data?.getTitle()} data type is not MagicLibNormalAppItemInfo"
            )
        }

    }

    override fun onEvent(cardJumpView: AppResourceHost, appResource: AppResource2?, jumpType: Int) {
        // Jump events carry the holder's absolute adapter position, unlike click events, which use
        // 0.
        appClickListener?.onCardEvent(cardJumpView, position = absoluteAdapterPosition, appResource, jumpType)

    }

    override fun configure(consumer: (ItemData.() -> Unit)?) {
        // Configuration targets the item one past this holder's absolute position, for example 4
        // when the holder sits at 3.
        appClickListener?.configureAt(absoluteAdapterPosition + 1, consumer)
    }
}
