/*
 * Binds a stacked-app card. A full bind sets the click handler and accessibility description and
 * draws both the stack view and the app grid. A payload bind redraws them from a pair of a
 * StackAppItemInfo and a source string. Both paths go through updateUi, which ignores any data
 * that is not a StackAppItemInfo, and clear recycles the stack view.
 */
package unnamed

import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger

/**
 * 堆叠应用卡片
 */
internal class StackAppViewHolder(
    binding: StackAppViewBinding
) : BindingViewHolder2<StackAppViewBinding>(binding) {

    /**
     * The hash code keeps log lines from different holder instances apart.
     */
    private val tag = "${hashCode()}_StackAppViewHolder"

    override fun bindData(position: Int, data: BaseCard<*>) {
        bindClickListener()
        binding.stackAppLayout.contentDescription = data.getTitle()
        updateUi(data, position, "bindAppView")
        // Makes pending data-binding changes apply now rather than on the next frame.
        binding.executePendingBindings()
    }

    override fun bindWithPayloads(position: Int, payloads: List<Any?>) {
        Logger.d("$tag updateStackApp position=$position")
        // Only the first payload is read. It must be a list whose first element is a
        // StackAppItemInfo and whose second is the source label; any other list is logged and
        // ignored, and a payload that is not a list is dropped without a log.
        val payload = payloads.firstOrNull()
        if (payload is List<*>) {
            val info = payload.getOrNull(0)
            val from = payload.getOrNull(1)
            if (info is StackAppItemInfo && from is String) {
                updateUi(info, position, from)
            } else {
                Logger.i("$tag updateStackApp error payload info=$payload")
            }
        }
    }

    private fun bindClickListener() {
        binding.stackAppLayout.setOnClickListener {
            // 忽略重复点击
            if (DoubleClickUtils.isDoubleClick(it)) return@setOnClickListener
            appClickListener?.onClick(1)
        }
    }

    private fun updateUi(data: BaseCard<*>?, position: Int, from: String) {
        if (data !is StackAppItemInfo) {
            Logger.e("MODULE_HOME_TAG", "$tag from=$from,folder=${data?.getTitle()} updateUI failed")
            return
        }
        // The log of visible, stacked and total entries and the updates of both views all run
        // inside the MainThreadUtils4.runOrLaunch block.
        MainThreadUtils4.runOrLaunch {
            val appViewList = data.getPayload()
            val totalList = data.getActions()
            Logger.i(
                "MODULE_HOME_TAG",
                "HomeViewLog_$tag updateUI position=$position folder=${data.folderName} from=$from " +
                        "appViewList size=${appViewList.size},content=%s; " +
                        "stackTotal size=${data.stackAllData.size},content=%s; " +
                        "totalSize=${totalList.size},content=%s",
                appViewList.map { buildKey(it) },
                data.stackAllData.map { buildKey(it) to it.getExtra()?.getStatus() },
                totalList.map { buildKey(it) }
            )
            binding.stackCardView.updateStack(data.folderName, data.stackAllData)
            binding.appGridView.updateApps(data.folderName, appViewList)
        }
    }

    override fun clear() {
        // Lets the stack view release what it holds when the holder is cleared; bindData sets it
        // up again on the next bind.
        binding.stackCardView.recycle()
    }

    companion object
}
