/*
 * Gathers state for a slide-animation performance event: a scene code with the time it was set,
 * plus the public detached, trimLevel and guarded flags. initScene picks one of four known scenes
 * on a background coroutine. The setSlide methods only fill in a switch scene while no known scene
 * is set. resetPerfState clears the state for one slide direction. buildPerfParams snapshots
 * everything into an ordered string map.
 */
package unnamed

import android.os.SystemClock
import com.hihonor.servicecore.utils.Logger
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object HiBoardSlidePerfManager {

    private const val TAG = "HiBoardSlideHAManager"

    private const val SCENE_RETURN_FROM_APP = "0"
    private const val SCENE_SWITCH_FROM_MAIN_PAGE = "1"
    private const val SCENE_HICARE_GUIDE = "2"
    private const val SCENE_DESKTOP = "3"

    private const val SCENE_SWITCH_FROM_HIBOARD = "4"
    private const val SCENE_SWITCH_FROM_DESKTOP = "5"
    private const val SCENE_SWITCH_FROM_OTHER = "6"

    /**
     * Marks that no scene is set; isSceneUnknown treats it, and the switch scenes "4" to "6", as
     * unknown.
     */
    private val DEFAULT_SCENE = "-1"

    /**
     * Elapsed-realtime millis when scene last changed; buildPerfParams reports the time since then
     * as interval_time.
     */
    var sceneStartTime = 0L

    var scene = DEFAULT_SCENE
    var detached: Boolean = false
    var trimLevel: Int = 0
    var guarded: Boolean = false

    fun buildPerfParams(
        openMethodEvent: String,
        lostFrameTime: Long,
        isSlideIn: Boolean
    ): LinkedHashMap<String, String> {
        val param = LinkedHashMap<String, String>()
        param["region"] = "HIBOARD_SLIDE_ANIM"
        param["type"] = "hiboard_slide_perf"
        val isFromHiboard = openMethodEvent == "HiBoard"
        // HiBoard plus slide-in gives HIBOARD_SLIDE_IN; any other openMethodEvent with slide-out
        // gives LIBRARY_SLIDE_OUT.
        param["fluency_tag"] = when {
            (isFromHiboard && isSlideIn) -> {
                "HIBOARD_SLIDE_IN"
            }
            isFromHiboard -> {
                "HIBOARD_SLIDE_OUT"
            }
            isSlideIn -> {
                "LIBRARY_SLIDE_IN"
            }
            else -> {
                "LIBRARY_SLIDE_OUT"
            }
        }
        param["lost_frame_time"] = lostFrameTime.toString()
        param["scene"] = scene
        param["interval_time"] = (SystemClock.elapsedRealtime() - sceneStartTime).toString()
        // These flags encode true as "0" and false as "1"; for example, guarded = true yields
        // is_guard = "0".
        param["is_lite_os"] = if (LiteOsUtil.isLiteOs()) "0" else "1"
        param["is_guard"] = if (guarded) "0" else "1"
        param["is_detached"] = if (detached) "0" else "1"
        param["max_trim_level"] = trimLevel.toString()
        param["usertype"] = DeviceConfig.getSystemUserType().toString()
        param["use_vulkan"] = if (ShaderCacheCopier.isVulkan) "0" else "1"
        param["gpu_version"] = ShaderCacheCopier.shaderVersion
        return param
    }

    /**
     * Only the four scenes chosen by initScene count as known. A switch scene such as "5" is still
     * unknown, so a later setSlide call may replace it.
     */
    fun isSceneUnknown(): Boolean {
        return !(scene == SCENE_RETURN_FROM_APP ||
                scene == SCENE_SWITCH_FROM_MAIN_PAGE ||
                scene == SCENE_HICARE_GUIDE ||
                scene == SCENE_DESKTOP)
    }

    /**
     * Slide-in clears only guarded. Slide-out clears trimLevel and detached and returns the scene
     * to default, which restarts the scene timer if the scene was not already default.
     */
    fun resetPerfState(isSlideIn: Boolean) {
        if (isSlideIn) {
            guarded = false
        } else {
            trimLevel = 0
            detached = false
            updateScene(DEFAULT_SCENE)
        }
    }

    /**
     * The timer restarts only on a real change, so setting the same scene twice keeps the first
     * start time.
     */
    private fun updateScene(newScene: String) {
        if (newScene != scene) {
            scene = newScene
            sceneStartTime = SystemClock.elapsedRealtime()
            Logger.d(TAG, "update scene $scene, sceneTime: $sceneStartTime")
        }
    }

    fun setSlideScene(isSlideIn: Boolean) {
        if (isSceneUnknown()) {
            updateScene(if (isSlideIn) SCENE_SWITCH_FROM_DESKTOP else SCENE_SWITCH_FROM_HIBOARD)
        }
    }

    fun setSlideInScene() {
        if (isSceneUnknown()) {
            updateScene(SCENE_SWITCH_FROM_DESKTOP)
        }
    }

    fun setSlideOutScene() {
        if (isSceneUnknown()) {
            updateScene(SCENE_SWITCH_FROM_OTHER)
        }
    }

    /**
     * Runs asynchronously, so the scene may change after this returns. Checks go in priority
     * order: a first slide after a ROM version change gives "0" even if the last app also changed.
     */
    fun initScene() {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val helper = HiBoardCustHelper
            updateScene(
                when {
                    helper.isFirstSlideInRomVersion() -> SCENE_RETURN_FROM_APP
                    helper.isLastAppChanged() -> SCENE_SWITCH_FROM_MAIN_PAGE
                    !helper.isSafeTime() -> SCENE_HICARE_GUIDE
                    else -> SCENE_DESKTOP
                }
            )
        }
    }
}
