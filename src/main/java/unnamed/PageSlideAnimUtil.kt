/*
 * Holds the page-slide animation settings as process-wide mutable state and derives spring damping
 * and stiffness from them. initAnimConfig sets the animation type and level from the slide-in
 * scene, lowers level 1 to 2 when window blur is unsupported, reads the blur step, and then resets
 * the type to 0 unless both the launcher's and this app's manifest meta data list it.
 * updateSlideParas reloads the stiffness and damping bounds on a background coroutine. On system
 * version 7 or later it reads them from the scene registry, otherwise from app config or a bundled
 * JSON asset. getSpringStiffness and pageSlideThreshold read those bounds and pick a branch by
 * device form and orientation, so their results change once a reload finishes.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import org.json.JSONObject

/**
 * 页面滑动动效工具类
 */
object PageSlideAnimUtil : AnimConfigSource {
    /**
     * Static accessor so Java callers can reach the object the way they would a singleton.
     */
    @JvmStatic
    fun getInstance(): PageSlideAnimUtil = this

    // 0表示不支持
    private var supportAnimType = 0
    // 1需要系统支持窗口模糊，否则回退到2
    private var supportAnimLevel = 2
    /**
     * Stays 3 unless the level is 1 and the blur scene supplies a positive step; only this object
     * can assign it.
     */
    var blurRadiusStep = 3
        private set

    // 兜底参数值
    // 手机
    private var phoneMinStiff = 330f
    /**
     * These min/max pairs are fallback clamp bounds for getSpringStiffness until updateSlideParas
     * overwrites them.
     */
    private var phoneMaxStiff = 430f
    /**
     * Damping that pageSlideThreshold returns for phones, unless the low-load recent-animation
     * path on system version 7 or later forces 45.
     */
    private var phoneDamping = 35f

    // Pad
    private var padDamping = 35f
    /**
     * Used when isPadDisplayMatch holds and the device is not a tablet in landscape.
     */
    private var padMinStiff = 300f
    private var padMaxStiff = 400f

    // Pad横向布局
    private var padDampingForLand = 30f
    /**
     * Tablet-in-landscape values; this case is checked before isPadDisplayMatch in both
     * getSpringStiffness and pageSlideThreshold.
     */
    private var padMinStiffForLand = 200f
    private var padMaxStiffForLand = 240f

    /**
     * Read once on first access, with 0 passed as the default, and cached for the life of the
     * process; later property changes are not seen.
     */
    private val hiboardOpenMode by lazy { FrameworkWrapper.getSystemPropertyInt("com.hihonor.hiboard.open.mode", 0) }
    private val isHiboardOpenModeOneLazy by lazy { hiboardOpenMode == 1 }
    /**
     * Both flags below are cached by lazy, so the low-load branch is fixed for the process once it
     * is first evaluated.
     */
    private val isRecentAnimationLowLoadLazy by lazy { FrameworkWrapper.getSystemPropertyBoolean("msc.launcher.app_recent_animation_low_load", false) }
    private val isSystemVersionAtLeast7Lazy by lazy { DeviceConfig.getMagicVersion() >= 7 }
    private val isRecentAnimationLowLoad get() = isRecentAnimationLowLoadLazy
    private val isSystemVersionAtLeast7 get() = isSystemVersionAtLeast7Lazy
    val isHiboardOpenModeOne get() = isHiboardOpenModeOneLazy

    /**
     * 动效等级
     */
    var animLevel: Int
        get() = supportAnimLevel
        set(value) {
            // Logs every change so level switches can be traced.
            Logger.i("PageSlideAnimUtil setAnimLevel level=$value")
            supportAnimLevel = value
        }

    /**
     * 页面滑动动画类型
     */
    val animType get() = supportAnimType

    /**
     * Returns the current level, which initAnimConfig may already have lowered from 1 to 2.
     */
    override fun getSupportAnimLevel(): Int = animLevel

    override fun getSupportAnimType(): Int = animType

    val scaleFactor: Float
        get() {
            // Tablets and pad-display-matched devices double the velocity term in
            // getSpringStiffness.
            return if (DeviceConfig.isTablet() || DeviceConfig.isPadDisplayMatch) {
                2f
            } else {
                1f
            }
        }

    /*
     * 滑动弹簧阻尼
     */
    val pageSlideThreshold: Float
        get() {
            val pageSlideThresholdForPhoneLand = if (isSystemVersionAtLeast7 && isRecentAnimationLowLoad) {
                45f
            } else {
                phoneDamping
            }
            // True only for a tablet in landscape; a null resources or configuration makes the
            // comparison false, so the other branches apply.
            val isNavOnTop = DeviceConfig.isTablet() && AppContext.getGlobalContext().resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
            return if (isNavOnTop) {
                padDampingForLand
            } else {
                if (DeviceConfig.isPadDisplayMatch) {
                    padDamping
                } else {
                    pageSlideThresholdForPhoneLand
                }
            }
        }

    /**
     * 从packageName对应的meta data中获取支持的动画类型，如果没有配置则返回null
     */
    @SuppressLint("NumberDetector")
    private fun getAnimTypesFromMeta(context: Context, packageName: String): IntArray? {
        return try {
            val appInfo = context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val applicationMetaData: Bundle = appInfo.metaData ?: run {
                Logger.i("PageSlideAnimUtil", "meta data is null: $packageName")
                return null
            }
            // Expected to be a comma-separated list of integer types, for example "1,2", which
            // becomes intArrayOf(1, 2).
            val xmlId = applicationMetaData.getString("hiboard_slide_in_animation_support_type")
            Logger.i("PageSlideAnimUtil", "getXmlId xmlId is: $xmlId, packageName: $packageName")
            // A missing or empty value returns null, which initAnimConfig treats the same as a
            // type that is not listed.
            if (xmlId.isNullOrEmpty()) {
                null
            } else {
                xmlId.split(",").map { it.toInt() }.toIntArray()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e("PageSlideAnimUtil", "getXmlId xml package $packageName not found")
            null
        }
    }


    /**
     * 根据滑动速度计算弹簧刚度
     * @param dimen 滑动尺寸，小于等于0时返回默认刚度
     * @param velocityIn 滑动速度
     */
    fun getSpringStiffness(dimen: Float, velocityIn: Float): Float {
        // The default 350 is returned when dimen is not positive, which also keeps the later
        // division from dividing by zero.
        var stiffness = 350f
        if (dimen <= 0f) {
            return stiffness
        }

        if (isSystemVersionAtLeast7 && isRecentAnimationLowLoad) {
            // Example with velocity 1000, dimen 2000 and scale 1: 543 + 160 × 1000 / 2000 = 623,
            // which is clamped to 590.
            val rawStiffness = 543f + 160f * abs(velocityIn) * scaleFactor / dimen
            stiffness = clampToRange(rawStiffness, 560f, 590f)
        } else {
            // Same input: 222 + 80 = 302, which a phone clamps to 330. A tablet uses scale 2,
            // giving 382, which stays 382 in the pad range but becomes 240 in landscape.
            val rawStiffness = 222f + 160f * abs(velocityIn) * scaleFactor / dimen
            val isPadForLand = DeviceConfig.isTablet() && AppContext.getGlobalContext().resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
            stiffness = if (isPadForLand) {
                clampToRange(rawStiffness, padMinStiffForLand, padMaxStiffForLand)
            } else {
                if (DeviceConfig.isPadDisplayMatch) {
                    clampToRange(rawStiffness, padMinStiff, padMaxStiff)
                } else {
                    clampToRange(rawStiffness, phoneMinStiff, phoneMaxStiff)
                }
            }
        }

        return stiffness
    }

    fun initAnimConfig() {
        // Resets to type 1 and level 2 so every call starts from the same defaults; scene values
        // that are absent keep them.
        supportAnimType = 1
        supportAnimLevel = 2
        try {
            SceneRegistry2.getOrCreateScene("anim_launcher_slide_in_hiboard")?.let {
                supportAnimType = HiBoardAnimSceneUtil.readAnimParam(it, "launcher", "slide_in_hiboard", "animatorType", AnimScene.ValueType.TYPE_INT) as Int? ?: supportAnimType
                supportAnimLevel = HiBoardAnimSceneUtil.readAnimParam(it, "launcher", "slide_in_hiboard", "animatorLevel", AnimScene.ValueType.TYPE_INT) as Int? ?: supportAnimLevel
            }
            // Level 1 depends on window blur, so it falls back to 2 when blur is unsupported.
            if (supportAnimLevel == 1 && !UiUtils.isBackgroundBlurSupported()) {
                Logger.i("PageSlideAnimUtil", "initAnimConfig system is not support window blur")
                supportAnimLevel = 2
            }
            // Must run after the fallback above, because it reads the step only while the level is
            // still 1.
            initBlurRadiusStep()

            // The type must appear in the launcher package's meta data and in this app's own; if
            // either check fails, the type becomes 0 and the method returns before the final log.
            val animTypesInLauncher = getAnimTypesFromMeta(AppContext.getGlobalContext(), "com.hihonor.android.launcher")
            if (animTypesInLauncher == null || !animTypesInLauncher.contains(supportAnimType)) {
                supportAnimType = 0
                Logger.i("PageSlideAnimUtil", "supportAnimType=$supportAnimType, supportAnimLevel=$supportAnimLevel, launcher empty")
                return
            }
            val animTypesInHiboard = getAnimTypesFromMeta(AppContext.getGlobalContext(), AppContext.getGlobalContext().packageName)
            if (animTypesInHiboard == null || !animTypesInHiboard.contains(supportAnimType)) {
                supportAnimType = 0
                Logger.i("PageSlideAnimUtil", "supportAnimType=$supportAnimType, supportAnimLevel=$supportAnimLevel, hiboard empty")
                return
            }
        } catch (e: ParameterInvalidException) {
            // A scene read failure keeps whatever values were assigned before it and only logs.
            Logger.e("PageSlideAnimUtil", e, "initAnimConfig failed")
        }
        Logger.i("PageSlideAnimUtil", "supportAnimType=$supportAnimType, supportAnimLevel=$supportAnimLevel, blurRadiusStep=$blurRadiusStep")
    }

    private fun initBlurRadiusStep() {
        // Other levels keep the current step; if the scene value is absent or not positive, the
        // step falls back to 3.
        if (supportAnimLevel != 1) {
            return
        }
        try {
            SceneRegistry2.getOrCreateScene("anim_blur")?.let {
                blurRadiusStep = HiBoardAnimSceneUtil.readAnimParam(it, "window", "radius", "step", AnimScene.ValueType.TYPE_INT) as Int? ?: 3
                if (blurRadiusStep <= 0) {
                    blurRadiusStep = 3
                }
            }
        } catch (e: ParameterInvalidException) {
            Logger.e("PageSlideAnimUtil", "initBlurRadiusStep failed")
        }
    }

    @SuppressLint("NumberDetector")
    private fun loadSlideParasFromAppConfig() {
        // Uses the AppConfig value when it is non-empty, otherwise the bundled asset. Any
        // exception is caught, and fields assigned before the failing key keep their new values.
        try {
            // 基于AppConfig的配置更新，未配置时读取本地json
            val config = JSONObject(
                AppConfigManager.getConfig("anim_launcher_slide_screen", "").takeIf { !it.isNullOrEmpty() }
                    ?: FileUtils.readAssetText("anim_launcher_slide_screen.json")
            )
            // The JSON stores numbers as strings, so each one is parsed with toFloat.
            padMaxStiff = config.getJSONObject("parasForPad").getString("maxStiff").toFloat()
            padMinStiff = config.getJSONObject("parasForPad").getString("minStiff").toFloat()
            padDamping = config.getJSONObject("parasForPad").getString("damping").toFloat()

            padMaxStiffForLand = config.getJSONObject("parasForPad").getString("maxStiffForLand").toFloat()
            padMinStiffForLand = config.getJSONObject("parasForPad").getString("minStiffForLand").toFloat()
            padDampingForLand = config.getJSONObject("parasForPad").getString("dampingForLand").toFloat()

            phoneMinStiff = config.getJSONObject("parasForPhone").getString("minStiff").toFloat()
            phoneMaxStiff = config.getJSONObject("parasForPhone").getString("maxStiff").toFloat()
            phoneDamping = config.getJSONObject("parasForPhone").getString("damping").toFloat()
        } catch (e: Exception) {
            Logger.e("PageSlideAnimUtil", e, "updateSlideParas failed")
        }
    }

    /**
     * 从动效场景配置更新页面滑动参数
     */
    private fun loadSlideParasFromRemoteConfig() {
        try {
            SceneRegistry2.getOrCreateScene("anim_launcher_slide_screen")?.let {
                // All nine values go into temporaries first, each defaulting to its current field,
                // so a ParameterInvalidException part-way through leaves every field unchanged.
                val tmpPadMaxStiff = HiBoardAnimSceneUtil.readAnimParam(it, "launcher", "parasForPad", "maxStiff", AnimScene.ValueType.TYPE_FLOAT) as Float? ?: padMaxStiff
                val tmpPadMinStiff = HiBoardAnimSceneUtil.readAnimParam(it, "launcher", "parasForPad", "minStiff", AnimScene.ValueType.TYPE_FLOAT) as Float? ?: padMinStiff
                val tmpPadDamping = HiBoardAnimSceneUtil.readAnimParam(it, "launcher", "parasForPad", "damping", AnimScene.ValueType.TYPE_FLOAT) as Float? ?: padDamping
                val tmpPadMaxStiffForLand = HiBoardAnimSceneUtil.readAnimParam(it, "launcher", "parasForPad", "maxStiffForLand", AnimScene.ValueType.TYPE_FLOAT) as Float? ?: padMaxStiffForLand
                val tmpPadMinStiffForLand = HiBoardAnimSceneUtil.readAnimParam(it, "launcher", "parasForPad", "minStiffForLand", AnimScene.ValueType.TYPE_FLOAT) as Float? ?: padMinStiffForLand
                val tmpPadDampingForLand = HiBoardAnimSceneUtil.readAnimParam(it, "launcher", "parasForPad", "dampingForLand", AnimScene.ValueType.TYPE_FLOAT) as Float? ?: padDampingForLand
                val tmpPhoneMinStiff = HiBoardAnimSceneUtil.readAnimParam(it, "launcher", "parasForPhone", "minStiff", AnimScene.ValueType.TYPE_FLOAT) as Float? ?: phoneMinStiff
                val tmpPhoneMaxStiff = HiBoardAnimSceneUtil.readAnimParam(it, "launcher", "parasForPhone", "maxStiff", AnimScene.ValueType.TYPE_FLOAT) as Float? ?: phoneMaxStiff
                val tmpPhoneDamping = HiBoardAnimSceneUtil.readAnimParam(it, "launcher", "parasForPhone", "damping", AnimScene.ValueType.TYPE_FLOAT) as Float? ?: phoneDamping

                padMaxStiff = tmpPadMaxStiff
                padMinStiff = tmpPadMinStiff
                padDamping = tmpPadDamping
                padMaxStiffForLand = tmpPadMaxStiffForLand
                padMinStiffForLand = tmpPadMinStiffForLand
                padDampingForLand = tmpPadDampingForLand
                phoneMinStiff = tmpPhoneMinStiff
                phoneMaxStiff = tmpPhoneMaxStiff
                phoneDamping = tmpPhoneDamping
            }
        } catch (e: ParameterInvalidException) {
            Logger.e("PageSlideAnimUtil", e, "updateSlideParas failed")
        }
    }

    fun updateSlideParas() {
        // Each call creates a fresh scope and returns at once; the fields change later on the
        // default dispatcher, not on the caller's thread.
        val scope = CoroutineScope(DispatcherHolder.defaultDispatcher)
        scope.launch {
            // The system version decides whether the scene registry or AppConfig/JSON is the
            // source.
            if (isSystemVersionAtLeast7) {
                loadSlideParasFromRemoteConfig()
            } else {
                loadSlideParasFromAppConfig()
            }
        }
    }


    /**
     * 浮点数裁剪到指定范围
     */
    private fun clampToRange(value: Float, min: Float, max: Float): Float {
        // Max is tested first, so the result is max whenever min exceeds max. Example:
        // clampToRange(302, 330, 430) returns 330.
        return when {
            value >= max -> max
            value <= min -> min
            else -> value
        }
    }
}
