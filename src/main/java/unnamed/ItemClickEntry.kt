package unnamed

import android.content.Context
import android.content.Intent

/**
 * 事件基本参数封装
 * @property context 上下文
 * @property isFromButton 是否为点击了按钮，点击了按钮时为true
 */
data class ItemClickEntry(
    val context: Context,
    val data: InfoStream,
    val position: Int,
    val sceneCode: String,
    val isFromButton: Boolean,
    val action: (Intent) -> Unit,
)
