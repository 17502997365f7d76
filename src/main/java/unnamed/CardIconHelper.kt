package unnamed

import com.hihonor.hiboard.feature_multi_scene.R
import com.hihonor.servicecore.utils.Logger

/**
 * Fills the pack-up row's icon data of a card: a dynamic card's capsule drawable, else the card's
 * own icon (a drawable id in the resource package, or a URI), else its app's icon.
 */
object CardIconHelper {
    private const val TAG = "CardIconHelper"
    private const val RESOURCE_PACKAGE = "com.hihonor.assistant"

    fun fillIconData(iconData: CardPackUpAdapter.IconData, icon: RelatableItem) {
        val context = AppContext.application
        if (icon.cardDisplayType == 3) {
            icon.getCapsuleData()?.let {
                iconData.iconObject = it
                iconData.tag = icon.cardId
                iconData.placeholderDrawable = context.getDrawable(R.drawable.small_icon_background)
                return
            }
        }
        val cardIcon = icon.cardIcon
        val value = cardIcon?.icon
        try {
            if (value.isNullOrEmpty()) {
                // No icon of its own: the app's icon, circle-cropped; the tag is the package.
                val packageName = icon.getShowPackageName()
                iconData.iconObject = if (packageName.isNotEmpty()) {
                    context.packageManager.getApplicationIcon(packageName)
                } else ""
                iconData.tag = packageName
                iconData.needsLoad = true
                return
            }
            iconData.iconObject = when (cardIcon.type) {
                "resourceID" -> context.packageManager
                    .getResourcesForApplication(cardIcon.resourcePkg ?: RESOURCE_PACKAGE)
                    .getDrawable(value.toInt(), context.theme)
                "uri" -> value
                else -> null
            }
            iconData.tag = value
        } catch (e: Exception) {
            Logger.i(TAG, "HIBOARD_SCENE_ICON fillIconData error: $e")
        }
    }
}
