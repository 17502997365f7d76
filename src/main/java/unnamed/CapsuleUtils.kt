/*
 * Resolves the icon shown for a card and writes it into the caller's IconData, which is mutated
 * and returned. The capsule path in getCapsuleIcon looks up a drawable named by the card's capsule
 * data inside the scene or widget package, and recolours it for display type 3. If there is no
 * capsule data, or that lookup fails, getOriginalIcon decodes the card's declared icon by its
 * type: uri, resource id, resource name or base64. If the declared icon is absent or cannot be
 * decoded, getIconWithPackage uses the taxi default, the package's application icon or an empty
 * string. Every successful return tags the IconData with the card's real id.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.hihonor.hiboard.feature_multi_scene.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils

/**
 * 胶囊卡片图标获取工具类
 */
object CapsuleUtils {

    private val TAG = "CapsuleUtils"

    /**
     * 根据资源名称获取图标或字符串
     * @param packageName 包名
     * @param resType 资源类型
     * @param resName 资源名称
     * @param resId 资源ID
     * @return 图标或字符串
     */
    private fun getResourceByName(packageName: String, resType: String, resName: String?, resId: Int): Any? {
        // A package that cannot be opened yields null before any id lookup happens.
        val context = getPackageContext(packageName)
        if (context == null) {
            return null
        }

        return try {
            var finalResId = resId
            // An id of 0 means the caller gave no usable id, so the name is resolved instead. If
            // the name lookup also fails, 0 goes on to the type branch below.
            if (finalResId == 0) {
                finalResId = getResourceId(context, packageName, resType, resName)
            }

            // Only "drawable" and "string" are resolved; any other type yields null even when the
            // id is valid.
            when (resType) {
                "drawable" -> ContextCompat.getDrawable(context, finalResId)
                "string" -> context.getString(finalResId)
                else -> null
            }
        } catch (e: Resources.NotFoundException) {
            Logger.e(TAG, "HIBOARD_SCENE_ICON getResources error: ${e.message}")
            null
        }
    }

    /**
     * 获取资源ID
     * @param context 上下文
     * @param packageName 包名
     * @param resType 资源类型
     * @param resName 资源名称
     * @return 资源ID
     */
    private fun getResourceId(context: Context?, packageName: String, resType: String, resName: String?): Int {
        var resId = 0
        // A null or empty name, or a null context, gives 0, the same value getIdentifier returns
        // for an unknown name.
        if (resName == null || resName.isEmpty() || context == null) {
            return resId
        }

        try {
            val resources = context.resources
            resId = resources?.getIdentifier(resName, resType, packageName) ?: 0
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(TAG, "HIBOARD_SCENE_ICON getResourceId error: ${e.message}")
        }

        return resId
    }

    /**
     * 获取包的Context
     * @param packageName 包名
     * @return Context
     */
    private fun getPackageContext(packageName: String): Context? {
        return try {
            // Creating a context for another installed package lets its resources be read. A
            // package that is not installed throws NameNotFoundException, which becomes null
            // below.
            val context = AppContext.getApplication().createPackageContext(packageName, Context.CONTEXT_RESTRICTED)
            if (context?.resources == null) {
                Logger.e(TAG, "HIBOARD_SCENE_ICON getContext context or resource is null")
                null
            } else {
                context
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(TAG, "HIBOARD_SCENE_ICON getContext error: ${e.message}")
            null
        }
    }

    fun getCapsuleIcon(iconData: CardPackUpAdapter.IconData, cardEntity: RelatableItem): CardPackUpAdapter.IconData {
        val realCardId = CardEntityUtils.getRealCardId3(cardEntity)
        val capsuleData = CardEntityUtils.getCapsuleData3(cardEntity)
        capsuleData?.let { data ->

            val iconName = YoyoFrameworkUtils.getCapsuleIcon(data, !UiUtils3.isDarkMode()).toString()


            // Scene cards take their resources from the show package, and plain widgets from the
            // widget package.
            val pkg3 = if (cardEntity.isScene) CardEntityUtils.getShowPackageName3(cardEntity) else cardEntity.widgetPackage
            val packageContext = getPackageContext(pkg3)
            // getIdentifier returns 0 rather than null for an unknown name, so iconResId is null
            // only when packageContext is. A 0 id reaches getCapsuleDrawable, whose lookup failure
            // is caught there.
            val iconResId = packageContext?.resources?.getIdentifier(iconName, "drawable", pkg3)
            // Unit marks success and null marks any failure, so one null check below decides
            // whether to fall back.
            val finalResult = if (packageContext != null && iconResId != null) {
                val icon = getCapsuleDrawable(packageContext, iconResId, cardEntity, iconData, data)
                if (icon != null) {
                    iconData.iconObject = icon
                    iconData.tag = realCardId
                    Logger.d(TAG, "%s getCapsuleIcon, realCardId: %s, iconName: %s, iconData.icon: %s", "HIBOARD_SCENE_ICON", realCardId, iconName, iconData.tag)
                    Unit
                } else {
                    null
                }
            } else {
                null
            }

            // The early return leaves the function directly with the fallback result; the let
            // value is then unused.
            if (finalResult == null) {
                return getOriginalIcon(cardEntity, iconData, realCardId)
            }
            finalResult
        }
        // When capsule data exists and this line is reached, the capsule branch has already filled
        // iconData.
        return if (capsuleData == null) {
            getOriginalIcon(cardEntity, iconData, realCardId)
        } else {
            iconData
        }
    }

    private fun getOriginalIcon(cardEntity: RelatableItem, iconData: CardPackUpAdapter.IconData, realCardId: String): CardPackUpAdapter.IconData {
        val cardIcon = cardEntity.cardIcon
        val iconType = cardIcon?.getType3()
        val iconValue = cardIcon?.getIcon3()
        val pkg = cardIcon?.getResourcePkg3()
        // A null or empty resource package falls back to the card's widget package.
        val pkg2 = if (pkg.isNullOrEmpty()) cardEntity.widgetPackage else pkg
        // needLoad is true exactly when the card declares no icon value.
        iconData.setNeedLoad3(iconValue == null || iconValue.isEmpty())
        Logger.d(TAG, "%s getOriginalIcon, realCardId: %s, cardType: %s, cardIcon: %s, pkg: %s", "HIBOARD_SCENE_ICON", realCardId, iconType, iconValue, pkg2)
        if (iconValue == null || iconValue.isEmpty()) {
            return getIconWithPackage(cardEntity, iconData, realCardId)
        } else {
            // Example: type "resourceID" with value "abc" parses to id 0, so no drawable is found,
            // iconObject stays null and the package icon fallback runs. An unknown type also
            // leaves null.
            when (iconType) {
                "uri" -> iconData.iconObject = iconValue
                "resourceID" -> iconData.iconObject = getIconByResourceId(pkg2 ?: "com.hihonor.assistant", "drawable", iconValue)
                "resourceName" -> iconData.iconObject = getResourceByName(pkg2 ?: "com.hihonor.assistant", "drawable", iconValue, 0)
                "base64" -> iconData.iconObject = getDrawableFromBase64(iconValue)
                else -> iconData.iconObject = null
            }
        }
        // A declared icon that fails to decode still ends in the package-icon fallback rather than
        // returning an empty icon.
        if (iconData.iconObject == null) {
            return getIconWithPackage(cardEntity, iconData, realCardId)
        } else {
            iconData.tag = realCardId
            return iconData
        }
    }

    private fun getIconWithPackage(cardEntity: RelatableItem, iconData: CardPackUpAdapter.IconData, realCardId: String): CardPackUpAdapter.IconData {
        // Scene cards ask for the show package of the "2x4" size.
        val showPackageName = if (cardEntity.isScene) {
            cardEntity.getShowPackageName("2x4")
        } else {
            cardEntity.widgetPackage
        }
        // An empty string, rather than null, stands for "no icon"; the log below reports it as
        // anyIcon=false. Taxi cards of display type 3 take the bundled default and skip loading.
        // Other cards take the application icon of the show package when that name is non-empty.
        iconData.iconObject =
            if (cardEntity.cardDisplayType == 3 &&
                cardEntity.business == "taxi"
            ) {
                iconData.setNeedLoad3(false)
                ResourcesCompat.getDrawable(
                    AppContext.getApplication().resources,
                    R.drawable.taxi_default,
                    AppContext.getApplication().theme
                )
            } else if (showPackageName.isNotEmpty()) {
                try {
                    AppContext.getApplication().packageManager.getApplicationIcon(showPackageName)
                } catch (e: PackageManager.NameNotFoundException) {
                    Logger.e(
                        TAG,
                        "HIBOARD_SCENE_ICON getIconWithPackage, getApplicationIcon is ${e.message}"
                    )
                    ""
                }
            } else {
                ""
            }
        Logger.d(TAG, "%s getIconWithPackage, realCardId：%s anyIcon：%s showPackageName：%s isScene=%s", "HIBOARD_SCENE_ICON", realCardId, iconData.iconObject != "", showPackageName, cardEntity.isScene)
        iconData.tag = realCardId
        return iconData
    }

    /**
     * 根据资源ID获取图标
     * @param packageName 包名
     * @param resType 资源类型
     * @param resId 资源ID
     * @return 图标
     */
    private fun getIconByResourceId(packageName: String, resType: String, resId: String): Any? {
        if (resId.isEmpty()) {
            Logger.d(TAG, "getByResourcesId resId is empty")
            return null
        }
        
        var resourceId = 0
        try {
            // A non-numeric string becomes id 0. getResourceByName gets no name to fall back on,
            // so getResourceId also yields 0.
            resourceId = resId.toIntOrNull() ?: 0
        } catch (e: NumberFormatException) {
            Logger.d(TAG, "getByResourcesId resId illegal: $resId")
        }
        
        return getResourceByName(packageName, resType, null, resourceId)
    }

    /**
     * Base64转Drawable
     * @param base64 Base64编码字符串
     * @return Drawable
     */
    private fun getDrawableFromBase64(base64: String): Drawable? {
        return try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // below. Bytes that decode but are not an image give a null bitmap.
            val bitmap = decodeBitmap(Base64.decode(base64, Base64.DEFAULT))
            if (bitmap == null) {
                Logger.d(TAG, "%s getFromBase64 bm is null", "HIBOARD_SCENE_ICON")
                null
            } else {
                BitmapDrawable(bitmap)
            }
        } catch (e: IllegalArgumentException) {
            Logger.e(TAG, "HIBOARD_SCENE_ICON getFromBase64 error: ${e.message}")
            null
        }
    }

    /**
     * 获取动态卡可用的Drawable
     * @param context 上下文
     * @param resId 资源ID
     * @param cardEntity 卡片实体
     * @param iconData 图标数据
     * @param capsuleData 胶囊数据
     * @return Drawable
     */
    private fun getCapsuleDrawable(
        context: Context,
        resId: Int,
        cardEntity: RelatableItem,
        iconData: CardPackUpAdapter.IconData,
        capsuleData: Any?
    ): Drawable? {
        // A missing resource leaves drawable null, yet display type 3 still passes that null to
        // redrawIcon.
        var drawable = try {
            ContextCompat.getDrawable(context, resId)
        } catch (e: Resources.NotFoundException) {
            Logger.e(TAG, "HIBOARD_SCENE_ICON getCapsuleDrawable, getDrawable is ${e.message}")
            null
        }

        if (cardEntity.cardDisplayType == 3) {
            // capsuleData must be non-null here. getCapsuleIcon only calls this method from inside
            // its capsuleData let block, so the forced unwrap holds on that path.
            val brandColor = YoyoFrameworkUtils.getCapsuleBrandColor(capsuleData!!).toString()
            val colorValue = NumberUtils.toIntSafely(brandColor)
            // A brand colour that does not parse as an int falls back to 0.
            val color = colorValue ?: 0
            if (drawable != null) {
                // The animated placeholder is set only when a base drawable exists, while the
                // returned drawable is always replaced by the redrawn one.
                iconData.setPlaceholderDrawable3(DynamicCardIconCreator2.redrawAnimatedIcon(drawable, color))
            }
            drawable = DynamicCardIconCreator2.redrawIcon(drawable, color)
        }
        return drawable
    }

    /**
     * 将字节数组解码为Bitmap
     * @param byteArray 字节数组
     * @return Bitmap
     */
    private fun decodeBitmap(byteArray: ByteArray?): Bitmap? {
        // A null or empty array short-circuits to null. BitmapFactory also returns null for bytes
        // it cannot decode.
        return if (byteArray == null || byteArray.isEmpty()) {
            null
        } else {
            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        }
    }
}
