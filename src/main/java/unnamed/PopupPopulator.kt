/*
 * Builds and reorders arrays of popup menu item types for an app icon's menu; SHORTCUT is the only
 * type defined.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.presentation.ui.BaseAppResourceView
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger

object PopupPopulator {
    private const val TAG = "MenuManager_PopupPopulator"


    fun buildShortcuts(shortcutCount: Int, originalIcon: BaseAppResourceView?): Array<PopupItemType> {
        Logger.d(TAG, "shortcutCount: $shortcutCount," + "originalIcon: $originalIcon")
        // at most four shortcut entries
        return Array(shortcutCount.coerceAtMost(4)) {
            PopupItemType.SHORTCUT
        }
    }

    fun reverseItems(populatedItems: Array<PopupItemType>?): Array<PopupItemType> {
        // A null input gives an empty array. Otherwise, index i takes the element at size − 1 − i,
        // so for size 3, index 0 gets element 2.
        return populatedItems?.size?.let {
            Array(it) { index ->
                populatedItems[it - index - 1]
            }
        } ?: emptyArray()
    }

    /**
     * Each type carries the layout used to inflate its row and whether it is a deep shortcut.
     */
    enum class PopupItemType(val layoutRes: Int, val deepShortcut: Boolean) {
        SHORTCUT(R.layout.magic_library_menu_deep_shortcut, true);
    }
}
