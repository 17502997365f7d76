/*
 * Decides for DiffUtil whether two cards are the same item (via isContentSame) and have equal
 * contents (via isSameItem); cards whose contents differ are logged.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

import com.hihonor.servicecore.utils.Logger

/**
 * item差异比较回调
 */
class AppDiffCallback : DiffUtil.ItemCallback<BaseCard<*>>() {
    override fun areContentsTheSame(oldItem: BaseCard<*>, newItem: BaseCard<*>): Boolean {
        val result = oldItem.isSameItem(newItem)
        // 添加调试日志
        if (!result) {
            // Safe casts log null fields when a payload is not an AppResource2, so non-app cards
            // still diff without failing.
            val oldApp = oldItem.getPayload() as? AppResource2
            val newApp = newItem.getPayload() as? AppResource2
            Logger.d(
                "MagicLibAppDiffCallback areContentsTheSame oldItem:${oldApp?.appName()}-${oldApp?.packageName()}-${oldApp?.getCreateTime()}, newItem:${newApp?.appName()}-${newApp?.packageName()}-${newApp?.getCreateTime()}"
            )
        }
        return result
    }

    override fun areItemsTheSame(oldItem: BaseCard<*>, newItem: BaseCard<*>): Boolean {
        return oldItem.isContentSame(newItem)
    }
}
