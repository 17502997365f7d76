package com.hihonor.magiclibrary.appmanager.presentation.ui.menu.data

import android.content.Intent
import android.graphics.Bitmap

/**
 * An app shortcut of the menu: its id, label and icon, and the intent that opens it.
 */
class ShortcutInfoCompat(private val shortcutInfo: ShortcutInfo) {

    fun getShortcutInfo(): ShortcutInfo = shortcutInfo

    fun getId(): String? = shortcutInfo.shortCutId

    fun getShortLabel(): CharSequence? = shortcutInfo.shortLabel

    fun getShortCutIcon(): Bitmap? = shortcutInfo.shortCutIcon

    /**
     * The launcher's deep-shortcut intent: the app's package and component with the shortcut id.
     */
    fun makeIntent(): Intent = Intent(Intent.ACTION_MAIN)
        .addCategory(DEEP_SHORTCUT_CATEGORY)
        .setComponent(shortcutInfo.componentName)
        .setPackage(shortcutInfo.mPackageName)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        .putExtra(EXTRA_SHORTCUT_ID, shortcutInfo.shortCutId)

    companion object {
        private const val DEEP_SHORTCUT_CATEGORY = "com.android.launcher3.DEEP_SHORTCUT"
        private const val EXTRA_SHORTCUT_ID = "shortcut_id"
    }
}
