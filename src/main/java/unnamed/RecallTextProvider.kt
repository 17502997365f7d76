/*
 * Supplies display text for app recall dialogs from string resources and two package-keyed maps,
 * one of name resource IDs and one of install paths. Dialog and error messages format an app name
 * into their template, falling back to the mapped name resource when no name is passed.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.recall.R

object RecallTextProvider {
    // App name string resources by package.
    private val appNameResIds: MutableMap<String, Int> = mutableMapOf(
        "com.hihonor.servicecenter" to R.string.rom_app_name
    )

    // Path to the apks
    private val appPaths: MutableMap<String, String> = mutableMapOf(
        "com.hihonor.servicecenter" to "/system/priv-app/ServiceCenter"
    )

    fun resolveName(
        context: Context,
        pkg: String,
        path: String
    ): String = (ApkPackageHelper.instance.getAppLabel(context, path)
        ?: getAppNameFromResource(context, pkg)).toString()

    fun getRecallDialogMessage(
        context: Context,
        pkg: String,
        scene: String?,
        appName: String? = null
    ): String? = if (pkg == "com.hihonor.servicecenter") {
        context.getString(
            when (scene) {
                "meta_recall_scene_type_normal" -> R.string.recall_dialog_message_default
                "meta_recall_scene_type_a" -> R.string.recall_dialog_message_type_a
                "meta_recall_scene_type_b" -> R.string.recall_dialog_message_type_b
                else -> R.string.recall_dialog_message_default
            }
        ).format(appName ?: getAppNameFromResource(context,"com.hihonor.servicecenter"))
    } else {
        null
    }

    private fun getAppNameFromResource(context: Context, pak: String): String? =
        appNameResIds[pak]?.let {
            context.getString(it)
        }

    fun getRecallErrorMessage(context: Context, appName: String? = null): String =
        context.getString(R.string.recall_dialog_error).format(
            appName?: getAppNameFromResource(context,"com.hihonor.servicecenter")
        )

    fun getAppPath(pkg: String): String? =
        appPaths[pkg]

    fun hasAppPath(pak: String): Boolean =
        appPaths.containsKey(pak)
}
