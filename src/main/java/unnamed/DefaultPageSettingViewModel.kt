/*
 * Saves the default-page flag when the user switches mode.
 */
package unnamed

import androidx.lifecycle.ViewModel

class DefaultPageSettingViewModel : ViewModel() {

    /**
     * 默认首页已修改
     */
    fun onDefaultPageChanged(curMode: Int) {
        // Mode 0 saves false and mode 1 saves true; any other mode leaves the saved setting
        // unchanged.
        when (curMode) {
            0 -> MineUtils.instance.saveDefaultPage(false)
            1 -> MineUtils.instance.saveDefaultPage(true)
            else -> {
                // 不做处理
            }
        }
    }
}
