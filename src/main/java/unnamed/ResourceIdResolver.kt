/*
 * Finds resource IDs by reflection on a package's R class. getResourceId scans the nested classes
 * of "<package>.R" for the one named after the resource type, then reads the requested static int
 * field. Animation IDs come from androidhwext when DeviceConfig.isApiBelow33() is true and from
 * androidhnext otherwise. Each property repeats the lookup every time it is read, with no caching.
 * If the class or field is not found, or one of the other caught reflection errors occurs, the
 * result is 0.
 */
package unnamed

import android.util.Log

object ResourceIdResolver {
    @get:JvmName("instanceValue")
    val instance: ResourceIdResolver
        get() = this

    @JvmStatic
    fun getInstance(): ResourceIdResolver = this

    @get:JvmName("activityOpenEnterAnimValue")
    val activityOpenEnterAnim get() = getAnimResId("activity_open_enter")
    @get:JvmName("activityOpenExitAnimValue")
    val activityOpenExitAnim get() = getAnimResId("activity_open_exit")
    @get:JvmName("activityCloseEnterAnimValue")
    val activityCloseEnterAnim get() = getAnimResId("activity_close_enter_lite")
    @get:JvmName("activityCloseExitAnimValue")
    val activityCloseExitAnim get() = getAnimResId("activity_close_exit_lite")
    val wallpaperCloseEnterAnim get() = getAnimResId("wallpaper_close_enter")
    val wallpaperCloseExitAnim get() = getAnimResId("wallpaper_close_exit")
    val magicDialogThemeId
        get() = getResourceId(
            "androidhnext",
            "style",
            "Theme_Magic_Dialog"
        )

    fun getAnimResId(name: String): Int {
        // For example, "activity_open_enter" is read from androidhwext.R$anim on older devices and
        // from androidhnext.R$anim otherwise.
        return if (DeviceConfig.isApiBelow33()) {
            getHwAnimResId(name)
        } else {
            getResourceId("androidhnext", "anim", name)
        }
    }

    /**
     * 获取系统资源
     */
    fun getResourceId(packageName: String, resType: String, resName: String): Int {
        var resId = 0
        var rClazz: Class<*>? = null
        try {
            for (cls in Class.forName("$packageName.R").classes) {
                // A name such as "androidhnext.R$anim" splits on "$" into ["androidhnext.R",
                // "anim"], and index 1 is compared with resType.
                val fullClass: List<String> = cls.name.split("\\$".toRegex()).dropLastWhile { it.isEmpty() }
                if (fullClass.toTypedArray()[1] == resType) {
                    rClazz = cls
                    break
                }
            }
            if (rClazz != null) {
                val field = rClazz.getField(resName)
                // The fields are static, so the object passed to getInt is ignored.
                resId = field.getInt(rClazz)
            }
        } catch (e: ClassNotFoundException) {
            // Only these five exception types are caught, and each leaves resId at 0; other
            // exceptions propagate.
            Log.d("UiUtils", "ClassNotFoundException")
        } catch (e: IllegalArgumentException) {
            Log.d("UiUtils", "IllegalArgumentException")
        } catch (e: SecurityException) {
            Log.d("UiUtils", "SecurityException")
        } catch (e: IllegalAccessException) {
            Log.d("UiUtils", "IllegalAccessException")
        } catch (e: NoSuchFieldException) {
            Log.d("UiUtils", "NoSuchFieldException")
        }
        return resId
    }

    fun getHwAnimResId(name: String): Int {
        return getResourceId("androidhwext", "anim", name)
    }

    /**
     * Plain getter functions that mirror the properties, for callers that use method syntax.
     */
    fun getActivityOpenEnterAnim(): Int = activityOpenEnterAnim

    fun getActivityOpenExitAnim(): Int = activityOpenExitAnim

    fun getActivityCloseEnterAnim(): Int = activityCloseEnterAnim

    fun getActivityCloseExitAnim(): Int = activityCloseExitAnim

    /** The enter animation of an activity that opens. */
    fun getEnterAnim(): Int = activityOpenEnterAnim

    /** The exit animation of the activity that an opening one covers. */
    fun getExitAnim(): Int = activityOpenExitAnim
}
