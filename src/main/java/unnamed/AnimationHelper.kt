/*
 * Keeps the scene's floor geometry and a gate for tasks that must wait out a touch animation, in
 * one singleton. runOrDefer runs a task at once when no animation is flagged, otherwise queues it,
 * and setInTouchAnim(false) later runs and clears that queue. initFloorAnimationParams stores the
 * floor's Y position first, then derives the floor max height from it, writing both into
 * FloorHeightConfig.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger

object AnimationHelper {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: AnimationHelper
        get() = this

    /**
     * Tasks waiting for the animation to end; the list is changed only inside
     * MainThreadUtils3.runOnMain blocks.
     */
    private val pendingTasks = ArrayList<Runnable>()

    //是否在执行动画
    private var inTouchAnim = false

    private val topHeight: Int by lazy { DensityUtils.dp2px(72f) }

    private val floorPeek: Int by lazy { DensityUtils.dp2px(56f) }

    //运行任务
    fun runOrDefer(task: Runnable) {
        // The flag is checked here and again inside the posted block, since the animation may end
        // before that block runs; then the task runs directly instead of being queued.
        if (!isInTouchAnim()) {
            task.run()
            return
        }
        // 动画进行中, 任务延后到动画结束时执行
        MainThreadUtils3.runOnMain {
            if (!inTouchAnim) {
                // 动画已结束, 直接执行
                task.run()
            } else {
                // Removing before adding keeps a task deferred twice in the list only once, moved
                // to the end, so it runs a single time.
                pendingTasks.remove(task)
                pendingTasks.add(task)
            }
        }
    }

    fun isInTouchAnim(): Boolean {
        return inTouchAnim
    }

    fun getDefaultTopHeight(): Int {
        // Example: with topHeight 216 px and floorPeek 168 px (72 and 56 dp at density 3) and a
        // 100 px status bar, the result is 484 with Mine on and 316 without.
        val supportMine = MineUtils.isMineAvailable && MineUtils.getMineSwitchOn()
        val defaultTopHeight =
            topHeight + SystemBarHelper.getStatusBarHeight() + if (supportMine) floorPeek else 0
        val topHeightStr = "$defaultTopHeight($topHeight, $floorPeek, ${SystemBarHelper.getStatusBarHeight()})"
        Logger.d("AnimationHelper", "HIBOARD_SCENE_SIZE getDefaultTopHeight, supportMine=$supportMine, topHeight=$topHeightStr")
        return defaultTopHeight
    }

    fun updateFloorMaxHeight(context: Context) {
        val realMaxHeight = calcFloorMaxHeight(context)
        FloorHeightConfig.setFloorMaxHeight(realMaxHeight)
    }

    fun calcFloorMaxHeight(context: Context): Int {
        val screenHeight = getScreenHeight()
        Logger.d(
            "AnimationHelper",
            "%s screenHeight=%s",
            "HIBOARD_SCENE_SIZE", screenHeight
        )

        val touchBarHeight: Int = FloorHeightConfig.getTouchBarHeight()

        val floorPositionY: Int
        // A zero Y is taken as not yet set; initFloorPositionY runs with no container and so
        // stores the default top height before the value is read.
        if (FloorHeightConfig.getFloorPositionY() == 0) {
            Logger.d(
                "AnimationHelper",
                "%s floorPositionY is 0, maybe is abnormal",
                "HIBOARD_SCENE_SIZE"
            )
            initFloorPositionY()
        }
        floorPositionY = FloorHeightConfig.getFloorPositionY()

        // Example: screen 2400, Y 484, touch bar 60 give 1856; hidden system bars then take off
        // the navigation bar, and a selected news layout a further 150 dp.
        var maxHeight = screenHeight - floorPositionY - touchBarHeight
        if (SystemBarHelper.hideSystemBars) {
            maxHeight -= BarUtils.getNavigationBarHeight(context)
        }
        maxHeight = adjustForNewsLayout(maxHeight)
        Logger.d(
            "AnimationHelper",
            "%s resetFloorMaxHeight screenRealHeight=%s touchBarHeight=%s floorPositionY=%s realMaxHeight=%s",
            "HIBOARD_SCENE_SIZE",
            screenHeight,
            touchBarHeight,
            floorPositionY,
            maxHeight
        )
        return maxHeight
    }

    //获取人卡高度
    fun getPersonHeight(infoFlowContainer: HiBoardNestedContainer?): Int {
        // A null container or a reply that is not an Int yields 0, which initFloorPositionY treats
        // as missing.
        val height = infoFlowContainer?.invokeFunction(
            FloorType.PERSON_FLOOR, 55, null
        ) as? Int
        return height ?: 0
    }

    fun adjustForNewsLayout(maxHeight: Int): Int {
        if (FeedSettings.isFeedEnabled(AppContext.getGlobalContext()) &&
            SceneServiceLocator.infoFlowContainerManager?.isSelected("TAG_NEWS_LAYOUT") == true
        ) {
            return maxHeight - DensityUtils.dp2px(150f)
        }
        return maxHeight
    }

    fun getScreenHeight(): Int {
        val openTahitiOrPad = DeviceConfig.isLargeScreen
        Logger.d(
            "AnimationHelper",
            "%s isOpenTahitiOrPad=%s",
            "HIBOARD_SCENE_SIZE",
            openTahitiOrPad
        )
        // Large screens use the real display height less the bottom safe inset; others use the
        // longer display side, whatever the orientation.
        return if (openTahitiOrPad) {
            val safeInsetBottom = getSafeInsetBottom()
            getRealDisplaySize().y - safeInsetBottom
        } else {
            val displaySize = getRealDisplaySize()
            Math.max(displaySize.x, displaySize.y)
        }
    }

    //初始化动画参数
    fun initFloorAnimationParams(sceneContainer: ViewGroup, infoFlowContainer: RecyclerView?) {
        // Y must be stored before calcFloorMaxHeight, which reads it from FloorHeightConfig and
        // subtracts it.
        initFloorPositionY(infoFlowContainer)
        FloorHeightConfig.setFloorMaxHeight(calcFloorMaxHeight(sceneContainer.context))
        Logger.i(
            "AnimationHelper",
            "HIBOARD_SCENE_SIZE initFloorAnimationParams state=${SceneStateController.getSceneStateCode()} floorMaxHeight=${FloorHeightConfig.getFloorMaxHeight()} floorPositionY=${FloorHeightConfig.getFloorPositionY()} cardPositionY=${FloorHeightConfig.getCardPositionY()}"
        )
        // The initialized flag is only updated when a RecyclerView was passed, and is true only if
        // the stored Y is non-zero.
        if (infoFlowContainer != null) {
            FloorHeightConfig.setFloorPositionInitialized(FloorHeightConfig.getFloorPositionY() != 0)
        }
    }

    fun initFloorPositionY(infoFlowContainer: RecyclerView? = null) {
        val container =
            infoFlowContainer?.rootView?.findViewWithTag<View>("TAG_INFO_FLOW") as? HiBoardNestedContainer
        var positionY: Int
        if (container == null) {
            Logger.w(
                "AnimationHelper",
                "HIBOARD_SCENE_SIZE initFloorPositionY infoContainer is null, use default $topHeight"
            )
            positionY = getDefaultTopHeight()
        } else {
            positionY = getPersonHeight(container)
        }
        if (positionY == 0) {
            Logger.w(
                "AnimationHelper",
                "HIBOARD_SCENE_SIZE initFloorPositionY personHeight is 0, use default $topHeight"
            )
            positionY = getDefaultTopHeight()
        }
        Logger.i(
            "AnimationHelper",
            "HIBOARD_SCENE_SIZE initFloorPositionY positionY=$positionY, statusHeight=${SystemBarHelper.getStatusBarHeight()}, personHeight=$positionY"
        )

        FloorHeightConfig.setFloorPositionY(positionY)
    }

    fun setInTouchAnim(value: Boolean) {
        Logger.d(
            "AnimationHelper",
            "HIBOARD_SCENE_ANIMATION setInTouchAnim $value"
        )
        // On false, every pending task runs in the order queued and the list is then emptied, in
        // the same main-thread block that clears the flag.
        MainThreadUtils3.runOnMain {
            setInTouchAnimFlag(value)
            if (!value) {
                pendingTasks.forEach { it.run() }
                pendingTasks.clear()
            }
        }
    }

    /**
     * Sets the flag without flushing pendingTasks; queued tasks wait until setInTouchAnim(false)
     * runs.
     */
    fun setInTouchAnimFlag(value: Boolean) {
        inTouchAnim = value
    }

    //清理任务
    fun cancelTouchTask(task: Runnable) {
        MainThreadUtils3.runOnMain {
            if (pendingTasks.remove(task)) {
                Logger.d(
                    "AnimationHelper",
                    "HIBOARD_SCENE_ANIMATION clearTaskForTouchAnim"
                )
            }
        }
    }

    /** Told when the bottom layout that an animation cleared is dismissed. */
    interface ChangeListener {
        fun onDismiss()
    }
}
