/*
 * Holds process-wide device-form state and a set of Android helpers built on the application
 * context. The shared EquipmentInfo is created lazily on first use, and its type code is copied
 * into equipmentType when the object initializes. From then on, onOrientationChanged (through
 * updateEquipmentType) and updateGlobalEquipmentInfo change that shared instance in place, so
 * every getter that reads equipmentInfo sees the latest code. The file helpers write to a ".temp"
 * name and rename only after a successful write. The package-manager lookups catch their failures
 * and return null or false instead of throwing.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.startActivitySafely

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.File
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 安卓工具类
 */
object AndroidUtil3 {

    /**
     * The val equipmentInfo already produces a JVM getter named getEquipmentInfo, so this function
     * needs a different JVM name to avoid a clashing signature.
     */
    @JvmName("equipmentInfoOf")
    fun getEquipmentInfo(): EquipmentInfo = equipmentInfo

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: AndroidUtil3
        get() = this

    /**
     * One shared instance is built by the lazy equipmentInfo. equipmentType and statusBarHeight
     * are vars because the orientation and refresh paths rewrite them in place. The flip and
     * landscape flags keep the values read at creation.
     */
    class EquipmentInfo constructor(
        var equipmentType: Int,
        var statusBarHeight: Int,
        val isFlipDevice: Boolean,
        val isLandScapeDevice: Boolean
    ) {
        /** The device's product format code, under the names that callers read it by. */
        val type: Int
            get() = equipmentType

        /**
         * Returns the same value as type and getEquipmentType, so all three always agree.
         */
        fun productFormat(): Int = equipmentType

        /**
         * Renamed on the JVM for the same reason as the outer getEquipmentInfo: the var's own
         * getter already has the name getEquipmentType.
         */
        @JvmName("equipmentTypeOf")
        fun getEquipmentType(): Int = equipmentType

        /**
         * Joins the four fields with underscores. For example, type 34, height 96, false and true
         * give "34_96_false_true".
         */
        override fun toString(): String {
            return "$equipmentType" + "_" + statusBarHeight + "_" + isFlipDevice + "_" + isLandScapeDevice
        }
    }

    //低版本Magic系统，且不是MagicUI_5.0.0
    val isLowMagicRom: Boolean by lazy {
        // Evaluated once on first access. It is true only when the low-version check passes and
        // the ROM build string lacks the fixed marker.
        DeviceUtils.isLowMagicVersion
                && !DeviceUtils.ROM_BUILD_VERSION.contains("MagicUI_5.0.0")
    }
    /**
     * Reads the shared instance on each call, so a type changed later by onOrientationChanged or
     * updateGlobalEquipmentInfo is reflected. Only the codes 102 and 119 give true.
     */
    val isSpecialEquipment: Boolean
        get() {
            val equipmentType = equipmentInfo.equipmentType
            return equipmentType == 102 || equipmentType == 119
        }

    //导航栏高度，启动时初始化
    var navigationBarHeight = BarUtils.getNavigationBarHeight(AppContext.context)

    /**
     * Read once when the object initializes and never refreshed here. updateGlobalEquipmentInfo
     * refreshes equipmentInfo.statusBarHeight instead, so the two values can differ.
     */
    val statusBarHeight = BarUtils.getStatusBarHeight(AppContext.context)
    //magicApi
    val magicApiBelow40: Boolean
        get() = DeviceUtils.getMagicApiLevel() < 40
    /**
     * These three are fixed at object initialization. magicApiBelow40 above queries the level
     * again on every read.
     */
    val magicApiBelow36 = DeviceUtils.getMagicApiLevel() < 36
    private val magicApiIs36 = DeviceUtils.getMagicApiLevel() == 36
    val magicApiBelow35 = DeviceUtils.getMagicApiLevel() < 35
    val magicApiBelow38 = DeviceUtils.getMagicApiLevel() < 38
    /**
     * The first access fixes the flip and landscape flags for the rest of the process.
     * Initializing equipmentType below already forces this, so the value is built as soon as the
     * object loads.
     */
    val equipmentInfo: EquipmentInfo by lazy {
        EquipmentInfo(
            DeviceUtils.whatEquipment(AppContext.context), BarUtils.getStatusBarHeight(AppContext.context),
            DeviceUtils.isFlipDevice(), DeviceUtils.isLandScapeDevice()
        )
    }
    /**
     * A separate copy of the type code. updateEquipmentType and setEquipmentType change it, but
     * updateGlobalEquipmentInfo changes only equipmentInfo.equipmentType, which leaves this copy
     * as it was.
     */
    var equipmentType: Int = equipmentInfo.equipmentType

    //是否是68和85系列设备设备
    val isEquipment68Or85: Boolean
        get() {
            // Uses the live type in equipmentInfo, so a type switched from 68 to 85 by a rotation
            // still counts.
            return equipmentInfo.equipmentType == 68 || equipmentInfo.equipmentType == 85
        }

    /**
     * 是否为标准形态（非翻折、非68/85系列、非横屏设备）
     */
    val isStandardEquipment: Boolean
        get() {
            // True only when the device is not flip, not landscape, and its current type code is
            // neither 68 nor 85.
            return !equipmentInfo.isFlipDevice && !isEquipment68Or85 && !equipmentInfo.isLandScapeDevice
        }

    /**
     * closeUnInstallDialog acts only while this is true. Nothing in this object sets it, so
     * callers change it through the AtomicBoolean returned by getUnInstallDialogShowing.
     */
    val unInstallDialogShowing = AtomicBoolean(false)

    // The call forms of the values above that callers use.
    @JvmName("lowMagicRomOf")
    fun isLowMagicRom(): Boolean = isLowMagicRom

    @JvmName("specialEquipmentOf")
    fun isSpecialEquipment(): Boolean = isSpecialEquipment

    @JvmName("standardEquipmentOf")
    fun isStandardEquipment(): Boolean = isStandardEquipment

    /**
     * isNotch is declared lazily at the end of the object, so the first call here runs the device
     * check.
     */
    @JvmName("notchOf")
    fun isNotch(): Boolean = isNotch

    @JvmName("statusBarHeightOf")
    fun getStatusBarHeight(): Int = statusBarHeight

    @JvmName("navigationBarHeightOf")
    fun getNavigationBarHeight(): Int = navigationBarHeight

    /**
     * Replaces the height read at startup. getNavigationBarHeight returns whatever was set last.
     */
    @JvmName("navigationBarHeightTo")
    fun setNavigationBarHeight(height: Int) {
        navigationBarHeight = height
    }

    /**
     * Returns the object's own copy, not equipmentInfo.equipmentType. After
     * updateGlobalEquipmentInfo the two can differ.
     */
    @JvmName("equipmentTypeOf")
    fun getEquipmentType(): Int = equipmentType

    @JvmName("equipmentTypeTo")
    fun setEquipmentType(type: Int) {
        equipmentType = type
    }

    @JvmName("unInstallDialogShowingOf")
    fun getUnInstallDialogShowing(): AtomicBoolean = unInstallDialogShowing

    /**
     * No JvmName is needed for these four, because the properties' getters are named
     * getMagicApiBelowNN and do not clash.
     */
    fun isMagicApiBelow35(): Boolean = magicApiBelow35

    fun isMagicApiBelow36(): Boolean = magicApiBelow36

    fun isMagicApiBelow38(): Boolean = magicApiBelow38

    fun isMagicApiBelow40(): Boolean = magicApiBelow40

    /**
     * 应用是否处于可用状态（启用或默认状态）
     */
    fun isPackageUpdateEnable(pkg: String): Boolean {
        // An empty name or a missing package manager falls through to the false result below.
        if (pkg.isNotEmpty() && AppContext.context.packageManager != null) {
            try {
                val applicationEnabledSetting =
                    AppContext.context.packageManager.getApplicationEnabledSetting(pkg)
                Logger.d("AndroidUtil", "isPackageUpdateEnable $pkg update enable state $applicationEnabledSetting")
                // Only the explicit ENABLED state and the DEFAULT state count as usable. Every
                // disabled state gives false.
                return applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED ||
                        applicationEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
            } catch (e: Throwable) {
                // An unknown package makes getApplicationEnabledSetting throw, and that case is
                // treated as not usable.
                Logger.e("AndroidUtil", "isPackageUpdateEnable enable pack not found")
                return false
            }
        }
        Logger.d("AndroidUtil", "isPackageUpdateEnable package name is empty")
        return false
    }

    /**
     * 是否是34、51、68、85类型设备
     **/
    fun isFoldableEquipment(): Boolean {
        // Checks the live type in the shared instance against four codes, so it stays true across
        // the 34/51 and 68/85 switches made by onOrientationChanged.
        return equipmentInfo.equipmentType == 34 || equipmentInfo.equipmentType == 51 ||
                equipmentInfo.equipmentType == 68 || equipmentInfo.equipmentType == 85
    }

    /**
     * observer
     * 注册观察者，异常已捕获
     * @param contentResolver ContentResolver
     * @param uri             Uri
     * @param notifyForDescendants Boolean
     * @param contentObserver     ContentObserver
     */
    fun registerObserver(
        contentResolver: ContentResolver?, uri: Uri?,
        notifyForDescendants: Boolean, contentObserver: ContentObserver?
    ) {
        // If any argument is null, registration is skipped without logging.
        if (contentResolver == null || uri == null || contentObserver == null) {
            return
        }

        // A SecurityException gets its own log line, but both failure paths are swallowed. The
        // caller cannot tell whether the observer was registered.
        try {
            contentResolver.registerContentObserver(uri, notifyForDescendants, contentObserver)
        } catch (securityException: SecurityException) {
            Logger.e("AndroidUtil", "registerContentObserver failed. uri:$uri")
        } catch (ignore: Exception) {
            Logger.e("AndroidUtil", "registerContentObserver failed for exception, uri:$uri")
        }
    }

    /**
     * 重命名文件
     *
     * @param filePath 文件路径
     * @param oldName  老文件名
     * @param newName  新文件名
     * @return 是否重命名成功
     */
    @Suppress("SameParameterValue")
    private fun renameFile(filePath: String, oldName: String, newName: String): Boolean {
        Logger.i("AndroidUtil renameFile from $oldName to $newName")
        return try {
            // File.renameTo reports most failures by returning false rather than throwing. Both
            // names are resolved inside the same directory.
            File(filePath, oldName).renameTo(File(filePath, newName))
        } catch (e: Exception) {
            Logger.e("AndroidUtil renameFile Failed: $e")
            false
        }
    }

    /**
     * 保存图标
     *
     * @param bitmap 需要保存的图标
     * @param packageName 应用包名，用于把包名拼接为文件名
     */
    suspend fun saveBitmapToFile(filePath: String, bitmap: Bitmap?, packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) {
            Logger.d("AndroidUtil", "iconName is empty or null")
            return false
        }
        if (bitmap == null) {
            Logger.d("AndroidUtil", "bitmap is null")
            return false
        }
        // The bitmap is written under "<packageName>.temp" and renamed to packageName once the
        // stream is closed. The rename runs only when the write succeeded.
        val tempFile = "$packageName.temp"
        // The compression and disk work run on the Default dispatcher, and the block's Boolean
        // becomes the result.
        val saved = withContext(Dispatchers.Default) {
            Logger.i("AndroidUtil", "saveBitmapToFile filePath: $filePath , iconName:$packageName start")
            val file = File(filePath, tempFile)
            // Creates missing parent directories first, so a write into a new nested path does not
            // fail.
            ensureParentDirectory(file)
            val written = try {
                file.outputStream().use {
                    // compress returns whether encoding succeeded, and that value becomes written.
                    // PNG is lossless, so the quality value 80 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, it)
                }
            } catch (e: Exception) {
                Logger.e("AndroidUtil", "writeBitmap: ${e.message}")
                false
            }
            // The && skips the rename when the write failed, which leaves the ".temp" file in
            // place. For packageName "com.a.b", the file "com.a.b.temp" becomes "com.a.b" in
            // filePath.
            val renamed = written && renameFile(filePath, tempFile, packageName)
            Logger.d("AndroidUtil", "saveBitmapToFile filePath: $filePath , iconName:$packageName end")
            renamed
        }
        // True here means the file was written and renamed.
        return saved
    }

    /**
     * 图标存储异常时的兜底逻辑，直接用bytes写入文件
     *
     * @param filePath
     * @param iconFileName
     * @param iconInBytes
     */
    suspend fun saveByteArrayToFileWhenException(
        filePath: String,
        iconFileName: String?,
        iconInBytes: ByteArray
    ) {
        // Unlike saveBitmapToFile, this returns nothing, so callers get no success signal.
        if (iconFileName.isNullOrEmpty()) {
            Logger.d("AndroidUtil", "iconFileName is empty or null")
            return
        }
        // This follows the same pattern as saveBitmapToFile: write under a .temp name, then
        // rename only after a successful write.
        val iconFileNameTemp = "$iconFileName.temp"
        Logger.d("AndroidUtil", "saveByteArrayToFileWhenException iconFileName=$iconFileName")
        // The file work runs on the Default dispatcher. The function suspends until the write and
        // the rename are done.
        withContext(Dispatchers.Default) {
            val file = File(filePath, iconFileNameTemp)
            ensureParentDirectory(file)
            var channel: FileChannel? = null
            var written = false
            try {
                // The bytes are written through the FileChannel of this first stream, wrapped in a
                // ByteBuffer over iconInBytes.
                channel = file.outputStream().channel
                val buffer = ByteBuffer.wrap(iconInBytes)
                file.outputStream().use {
                    channel.write(buffer)
                }
                // Reached only when no exception occurred, so a failed write never renames the
                // ".temp" file.
                written = true
            } catch (e: Exception) {
                Logger.d(
                    "AndroidUtil",
                    "saveByteArrayToFileWhenException e:" + e.message
                )
            } finally {
                // The finally block closes the channel whether or not the write succeeded.
                channel?.close()
            }
            //重命名文件
            if (written) renameFile(filePath, iconFileNameTemp, iconFileName)
        }
    }

    /**
     * 调整内容view的水平间距
     *
     * @param activity
     * @param autoConfigResID
     * @param type            为1或3时水平间距为0
     */
    fun adjustPaddingOnLayout(activity: Activity, autoConfigResID: IntArray, type: Int) {
        // The horizontal padding is 0 for types 1 and 3. Any other type gets 8dp converted to
        // pixels.
        val ifsetforRing_paddingH =
            if (type == 1 || type == 3) 0 else DensityUtils.dp2px(8f)
        for (product_view_id in autoConfigResID) {
            // The !! throws when an ID is not found in the activity's layout, which stops the loop
            // for the remaining IDs.
            val mListviewProduct = activity.findViewById<View>(product_view_id)
            mListviewProduct!!.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Padding changes only when the view is as wide as the decor view or the
                        // type is 1 or 3. Otherwise the padding is left as it was.
                        if (mListviewProduct!!.width == activity.window.decorView.width
                            || type == 1 || type == 3
                        ) { //全屏  //旋转设备，增加内容view的间距
                            mListviewProduct?.setPadding(
                                ifsetforRing_paddingH, mListviewProduct.paddingTop,
                                ifsetforRing_paddingH, mListviewProduct.paddingBottom
                            )
                            Logger.d("AndroidUtil", "ifsetforRing_paddingH $ifsetforRing_paddingH")
                        }
                        // The listener removes itself on its first run, so each view is adjusted
                        // once per call.
                        mListviewProduct!!.viewTreeObserver
                            .removeOnGlobalLayoutListener(this)
                    }
                })
        }
    }

    /**
     * 根据布局状态判断是否需要更新设备类型,更新对应设备类型
     *
     * @param isTwoHandLayout 布局状态,是否是双栏布局
     * @param singleType      单栏布局的设备类型
     * @param doubleType      双栏布局的设备类型
     */
    @Suppress("SameParameterValue")
    private fun updateEquipmentType(
        isTwoHandLayout: Boolean,
        singleType: Int,
        doubleType: Int
    ) {
        // The two-column branch also refreshes the status bar height. The single-column branch
        // keeps the old height. Both branches update the shared instance and the separate
        // equipmentType copy.
        if (isTwoHandLayout) {
            equipmentInfo.equipmentType = doubleType
            equipmentInfo.statusBarHeight = BarUtils.getStatusBarHeight(AppContext.context)
            equipmentType = doubleType
        } else {
            equipmentInfo.equipmentType = singleType
            equipmentType = singleType
        }
    }

    /**
     * 更新全局设备类型
     */
    fun updateGlobalEquipmentInfo() {
        Logger.i("AndroidUtil","updateGlobalEquipmentInfo before equipmentType: ${equipmentInfo.equipmentType}")
        // Recomputes the type from the device instead of toggling it. Any type picked by
        // onOrientationChanged is replaced.
        equipmentInfo.equipmentType = DeviceUtils.whatEquipment(AppContext.context)
        equipmentInfo.statusBarHeight = BarUtils.getStatusBarHeight(AppContext.context)
        Logger.i("AndroidUtil","updateGlobalEquipmentInfo after equipmentType: ${equipmentInfo.equipmentType}")
    }

    /**
     * 关闭残余空页面
     */
    fun closeUnInstallDialog() {
        Logger.d("AndroidUtil", "closeUnInstallDialog")
        // Returns early while the flag is false, so no activity starts.
        if (!unInstallDialogShowing.get()) {
            Logger.d("AndroidUtil", "closeUnInstallDialog not need handle")
            return
        }
        // The target is named by class inside this app's own package. NEW_TASK is needed when
        // starting from a non-activity context, and with CLEAR_TASK the target's existing task is
        // cleared before it starts.
        val intent = Intent().apply {
            component = ComponentName(
                AppContext.context.packageName,
                "com.hihonor.magiclibrary.appmanager.presentation.ui.menu.UninstallEmptyActivity"
            )
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        AppContext.context.startActivitySafely(intent)
    }

    /**
     * 屏幕方向变化回调
     *
     * @param orientation 旧方向
     * @param onOrientationChanged 新方向
     */
    fun onOrientationChanged(orientation: Int, onOrientationChanged: Int) {
        // diff is true when the new orientation value is larger than the old one. For example,
        // type 0 with old 1 and new 0 gives diff false, which calls updateEquipmentType(true, 0,
        // 17) and makes the type 17. Type 17 with old 0 and new 1 gives diff true and switches
        // back to 0.
        val equipmentType = equipmentInfo.equipmentType
        val diff = onOrientationChanged > orientation
        // Only the pairs 0/17, 34/51 and 68/85 switch. Any other type code is left unchanged.
        when (equipmentType) {
            0 -> updateEquipmentType(!diff, 0, 17)
            17 -> updateEquipmentType(diff, 17, 0)
            34 -> updateEquipmentType(!diff, 34, 51)
            51 -> updateEquipmentType(diff, 51, 34)
            68 -> updateEquipmentType(!diff, 68, 85)
            85 -> updateEquipmentType(diff, 85, 68)
        }
    }

    /**
     * Keeps the text after the last dot, then appends the full name's hashCode and the current
     * time. For "com.a.Main" this gives "Main", the hash, then the millis, so repeated calls give
     * different names.
     */
    fun createExistAppFileNameByComponentName(componentName: String): String {
        Logger.d("AndroidUtil", "createExistAppFileNameByComponentName componentName= $componentName")
        var appName = componentName
        if (componentName.contains(".")) {
            appName = appName.substring(appName.lastIndexOf(".") + 1)
        }
        return (appName + componentName.hashCode()) + System.currentTimeMillis()
    }

    /**
     * The result is deterministic, with no timestamp. For "com.a.app" it is "app" followed by the
     * hashCode, which can be negative and so add a minus sign.
     */
    fun createFileNameByPackageName(packageName: String): String {
        Logger.d("AndroidUtil", "createFileNameByPackageName packageName= $packageName")
        var appName = packageName
        if (packageName.contains(".")) {
            appName = appName.substring(appName.lastIndexOf(".") + 1)
        }
        return appName + packageName.hashCode()
    }

    /**
     * The result of mkdirs is ignored. If creation fails, the later stream open throws and the
     * caller's catch handles it.
     */
    private fun ensureParentDirectory(file: File) {
        val parentFile = file.parentFile
        if (parentFile != null) {
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
        }
    }

    /**
     * The return inside runCatching leaves the whole function, because runCatching is inline. A
     * lookup failure is logged and then falls through to the null result below.
     */
    fun getAppIconByComponentName(context: Context, componentName: ComponentName?): Drawable? {
        componentName?.let {
            kotlin.runCatching {
                val activityInfo = context.packageManager.getActivityInfo(it, 0)
                return activityInfo.loadIcon(context.packageManager)
            }.onFailure {
                Logger.e(
                    "AndroidUtil",
                    "loadLocalOrPmsAppIcon getAppIconByComponentName error =" + it.message + "; componentName=" + componentName
                )
            }
        }
        Logger.d("AndroidUtil", "loadLocalOrPmsAppIcon getAppIconByComponentName componentName is null")
        return null
    }

    /**
     * Works like getAppIconByComponentName: success returns from inside runCatching, and any
     * failure ends in null.
     */
    fun getAppNameByComponentName(context: Context, componentName: ComponentName?): String? {
        componentName?.let {
            kotlin.runCatching {
                val activityInfo = context.packageManager.getActivityInfo(it, 0)
                return activityInfo.loadLabel(context.packageManager)
                    .toString()
            }.onFailure { Logger.e("AndroidUtil", "getAppNameByComponentName error =" + it.message) }
        }
        Logger.d("AndroidUtil", "getAppNameByComponentName componentName is null")
        return null
    }

    fun getComponentInfo(intent: Intent?): String? {
        try {
            // ComponentName.toString gives "ComponentInfo{pkg/cls}", and stripping the wrapper
            // leaves "pkg/cls", the form that getJumpIntent splits on "/". A null intent or
            // component gives null.
            return intent?.component?.toString()?.replace("ComponentInfo{", "")
                ?.replace("}", "")
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e("AndroidUtil", "getComponentInfo fail")
        }
        return null
    }

    /**
     * 取出"ComponentInfo{...}"形式字符串中花括号内的组件名
     */
    fun extractComponentName(componentName: String): String {
        // The substring starts at the first "{", and every brace is then removed.
        // "ComponentInfo{a/b}" becomes "a/b". Input with no "{" makes indexOf return -1, and
        // substring throws.
        val content = componentName.substring(componentName.indexOf("{"))
        return content.replace("}", "").replace("{", "").trim()
    }

    /**
     * Tries BitmapUtil first and falls back to toBitmap when that returns null. The bitmap is then
     * passed through MLFrameworkUtils.getOptimizationIcon. A missing drawable gives null.
     */
    fun getDefaultAppIcon(): Bitmap? {
        var newBitmap: Bitmap? = null
        ContextCompat.getDrawable(AppContext.context, R.drawable.magic_library_def_app_icon)?.let {
            newBitmap = BitmapUtil.drawableToBitmap(it)
            if (newBitmap == null) {
                newBitmap = it.toBitmap()
            }
        }
        newBitmap?.let {
            newBitmap = MLFrameworkUtils.getOptimizationIcon(
                AppContext.context.resources,
                it
            )
        }
        return newBitmap
    }

    fun getTotalMemory(): Long? {
        // The return inside runCatching leaves the function with totalMem, which is in bytes. If
        // getMemoryInfo throws, the result is null.
        val am = AppContext.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        runCatching {
            am.getMemoryInfo(memoryInfo)
            return memoryInfo.totalMem
        }
        return null
    }

    fun getJumpIntent(componentName: String?): Intent? {
        try {
            Logger.d("AndroidUtil", "componentName = $componentName")
            componentName?.let {
                // Expects "pkg/cls". Input without "/" makes list[1] throw, and the catch turns
                // that into a null result.
                val list = it.split("/")
                val intent = Intent()
                intent.action = Intent.ACTION_MAIN
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.component = ComponentName(list[0], list[1])
                intent.putExtra("startfrom", 114)
                return intent
            }
            Logger.d("AndroidUtil", "getJumpIntent componentName = null")
        } catch (e: Exception) {
            Logger.e("AndroidUtil", "getJumpIntent Exception :" + e.message)
        }
        return null
    }

    fun getLaunchActivityName(pm: PackageManager, packageName: String, defActivityIntent: Intent?): String? {
        var activityName: String?
        try {
            val intent = Intent(Intent.ACTION_MAIN, null)
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.setPackage(packageName)
            val resolverInfos = pm.queryIntentActivities(intent, 0)
            Logger.d("AndroidUtil", "getLaunchActivityName resolverInfos=%s", resolverInfos.map { it.activityInfo.packageName to it.activityInfo.name })
            // Uses the first launcher activity the package manager resolves and formats it as
            // "pkg/cls". With no match, or on any error, it falls back to the component of
            // defActivityIntent, which may also be null.
            activityName = if (resolverInfos.isNotEmpty()) "$packageName/${resolverInfos[0].activityInfo.name}" else getComponentInfo(defActivityIntent)
        } catch (e: Throwable) {
            Logger.d("AndroidUtil", "getLaunchActivityName error=" + e.message)
            activityName = getComponentInfo(defActivityIntent)
        }
        return activityName
    }

    fun getLauncherIntent(pkgName: String?): Intent? {
        if (pkgName == null) {
            Logger.d("AndroidUtil", "getLauncher pkgName is null")
            return null
        }
        try {
            val packageManager = AppContext.context.packageManager
            if (packageManager != null) {
                // getLaunchIntentForPackage returns null for a package with no launchable
                // activity, and that null is passed on.
                return packageManager.getLaunchIntentForPackage(pkgName)
            }
        } catch (e: Throwable) {
            Logger.e("AndroidUtil", "getLauncher fail")
        }
        return null
    }

    fun getAppInfo(context: Context?, pkg: String?): PackageInfo? {
        if (context == null || pkg == null) {
            Logger.d("AndroidUtil", "getAppInfo context or pkgName is empty $pkg")
            return null
        }
        try {
            val startTime = System.currentTimeMillis()
            // Flags 0 request only basic package data. The elapsed time is logged around the call.
            val packageInfo = context.packageManager.getPackageInfo(pkg, 0)
            Logger.d("AndroidUtil", "start getAppInfo pkgName is $pkg , cost=${System.currentTimeMillis() - startTime}")
            return packageInfo
        } catch (e: Throwable) {
            Logger.e("AndroidUtil", "getAppInfo Exception " + e.message)
        }
        return null
    }

    /**
     * 检查应用版本是否达到指定版本
     */
    @SuppressLint("NewApi")
    fun PackageInfo?.isVersionCodeAtLeast(minVersion: String? = null): Boolean {
        // A null receiver gives false and a blank minVersion gives true. A value that NumberUtils
        // cannot parse is compared as 0. For example, version code 120 against "100" gives true.
        this ?: return false
        if (minVersion.isNullOrBlank()) return true
        return longVersionCode >= (NumberUtils.toLongSafely(minVersion) ?: 0L)
    }

    fun isAppOnLauncher(context: Context, packageName: String, cmpName: String): Boolean {
        Logger.d("AndroidUtil", "isAppOnLauncher packageName=$packageName cmpName=$cmpName")
        val packageManager = context.packageManager
        val resolveIntent = Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
        try {
            // Queries every launcher activity on the device and then filters by package in the
            // loop.
            val resolveInfoList = packageManager.queryIntentActivities(resolveIntent, 0)
            for (resolveInfo in resolveInfoList) {
                val activityInfo = resolveInfo.activityInfo
                // A blank cmpName accepts any launcher activity of the package. Otherwise the
                // class after "/" must match exactly: "com.a/com.a.Main" is compared as
                // "com.a.Main", and a cmpName without "/" is compared whole.
                if (cmpName.isBlank() && activityInfo.packageName == packageName) {
                    return true
                }
                if (!cmpName.isBlank() && activityInfo.packageName == packageName && activityInfo.name == cmpName.substringAfter("/")) {
                    return true
                }
            }
        } catch (e: Throwable) {
            Logger.i("AndroidUtil", "isAppOnLauncher error: ${e.message}")
        }
        return false
    }

    fun isBitmapInvalid(bitmap: Bitmap?): Boolean {
        return bitmap == null || bitmap.isRecycled
    }

    fun isApiLevel33OrAbove(): Boolean {
        // TIRAMISU is API level 33.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

    /**
     * 判断竖屏还是横屏是否需要rotation
     * @return True 要rotation
     */
    fun needsRotation(width: Int, height: Int): Boolean {
        // Types 0, 34 and 68 need rotation when height exceeds width. Types 17, 51 and 85 need it
        // when width exceeds height. Any other type always returns true. For example, type 34 at
        // 1080x2340 gives true.
        val equipmentType = equipmentInfo.equipmentType
        return when (equipmentType) {
            0, 34, 68 -> height > width
            17, 51, 85 -> width > height
            else -> true
        }
    }

    /**
     * 是否刘海屏
     */
    val isNotch: Boolean by lazy { DeviceUtils.isNotch() }
}
