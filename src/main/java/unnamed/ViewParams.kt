/*
 * Holds process-wide layout measurements and mutable view state in one singleton. Fixed pixel
 * sizes are converted from dp, or read from resources, on first access through the global
 * application context. Layout code writes the mutable fields and other code reads them. Several
 * setters act only on a real change: sceneLastHeight arms a height animation through StatusParams2
 * and SceneAnimationManager2, while titleHeight and containerHeight broadcast their new values on
 * LiveEventBus. Many fields start at -1, meaning not measured yet.
 */
package unnamed

import android.view.ViewConfiguration
import androidx.core.text.TextUtilsCompat
import com.hihonor.android.support.utils.dp2px
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import java.util.Locale

object ViewParams {
    /**
     * Lets Java callers reach the singleton through a static call; it returns the object itself.
     */
    @JvmStatic
    fun getInstance(): ViewParams = this

    /**
     * Each dp size is converted once, on first read, so the global context must be available
     * before any of these is touched.
     */
    val cardMarginDp8 by lazy { dp2px(AppContext.getGlobalContext(), 8f) }
    val paddingDp12 by lazy { dp2px(AppContext.getGlobalContext(), 12f) }
    val gapDp16 by lazy { dp2px(AppContext.getGlobalContext(), 16f) }
    val iconSizeDp22 by lazy { dp2px(AppContext.getGlobalContext(), 22f) }
    val rowHeightDp48 by lazy { dp2px(AppContext.getGlobalContext(), 48f) }
    val itemHeightDp36 by lazy { dp2px(AppContext.getGlobalContext(), 36f) }
    val cornerGapDp4 by lazy { dp2px(AppContext.getGlobalContext(), 4f) }
    val topInsetDp8 by lazy { dp2px(AppContext.getGlobalContext(), 8f) }
    val strokeDp2 by lazy { dp2px(AppContext.getGlobalContext(), 2f) }
    val insetDp22 by lazy { dp2px(AppContext.getGlobalContext(), 22f) }
    val heightDp120 by lazy { dp2px(AppContext.getGlobalContext(), 120f) }
    val minFlingVelocity by lazy { ViewConfiguration.get(AppContext.getGlobalContext()).scaledMinimumFlingVelocity }
    /**
     * Falls back to 0 when the context has no resources.
     */
    val cornerRadiusLarge by lazy { AppContext.getGlobalContext().resources?.getDimensionPixelSize(com.hihonor.hiboard.R.dimen.magic_corner_radius_large) ?: 0 }
    val cardGapDp12 by lazy { dp2px(AppContext.getGlobalContext(), 12f) }
    val paddingDp8 by lazy { dp2px(AppContext.getGlobalContext(), 8f) }
    val widthDp160 by lazy { dp2px(AppContext.getGlobalContext(), 160f) }

    //scene
    val sceneItemDecoration by lazy {
        val result = AppContext.getGlobalContext().resources?.getDimensionPixelSize(com.hihonor.hiboard.R.dimen.magic_dimens_element_vertical_large) ?: 0
        Logger.i("ViewParams", "HIBOARD_SCENE_SIZE item decoration: $result")
        result
    }

    val touchSlop by lazy { ViewConfiguration.get(AppContext.getGlobalContext()).scaledTouchSlop }
    val layoutDirection by lazy {
        // Taken from the default locale once; a later locale change does not update the cached
        // value.
        val currentLayoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
        HiBoardSceneLogger.infoLayout("layout direction is: $currentLayoutDirection")
        currentLayoutDirection
    }

    var headerOffset = 0

    var visible: Boolean = false

    var bottomSpace = 0
    var scrollOffset = 0
    var gridWidth = -1
    var gridHeight = -1
    var cardTop: Int = -1
    var cardBottom: Int = -1

    //scene 调整高度
    var sceneLastHeight: Int = -1
        set(value) {
            // 已有旧高度且发生变化时，记录前后高度并触发高度变化动画
            if (field != -1 && field != value) {
                HiBoardSceneLogger.debugAnimation("scene last height was set from $field to $value")
                StatusParams2.isNeedChangeHeightAnimation = true
                sceneHeightPrevious = field
                sceneHeightCurrent = value
                SceneAnimationManager2.instance.postCheckContainerHeight()
            }
            // Stored after the check so that the comparison and the recorded previous height see
            // the old value. For example, 400 then 520 records 400 as previous and 520 as current,
            // while the first write from -1 animates nothing.
            field = value
        }
    var sceneHeightPrevious: Int = 0
    var sceneHeightCurrent: Int = 0

    var spanCount = -1


    //首次读取时计算
    var statusBarHeight = -1
        get() {
            // Assigning -1 again makes the next read query BarUtils afresh.
            if (field == -1) {
                field = BarUtils.getStatusBarHeight(AppContext.getGlobalContext())
            }
            return field
        }

    //首次读取时计算
    var navBarHeight = -1
        get() {
            if (field == -1) {
                field = BarUtils.getNavigationBarHeight(AppContext.getGlobalContext())
            }
            return field
        }

    var compact = false

    /**
     * The initializer reads widthDp160, so that lazy value and the global context are needed as
     * soon as the object is initialized.
     */
    var cardHeight: Int = widthDp160
        set(value) {
            if (field != value) {
                Logger.i("ViewParams", "cardHeight changed from $field to $value")
                field = value
            }
        }

    var titleHeight: Int = dp2px(AppContext.getApplication().applicationContext, 24f)
        set(value) {
            if (field != value) {
                Logger.i("ViewParams", "title height changed from $field to $value")
                // Posted before the field is assigned; subscribers receive the new height in the
                // event payload.
                LiveEventBus.get("title_card_reset", Int::class.java).post(value)
                field = value
            }
        }
    var cardWidth: Int = -1
    var fullScreen = false


    /**
     * Starts at the 160dp card height plus 8dp of spacing.
     */
    var containerHeight: Int = widthDp160 + paddingDp8
        //含间距
        set(value) {
            // Zero, negative and unchanged values are ignored, so no event fires and the old
            // height stays.
            if (field != value && value > 0) {
                HiBoardSceneLogger.infoSize("card height changed from $field to $value")
                LiveEventBus.get("container_height_reset", Int::class.java).post(value)
                field = value
            }
        }

    var sceneOffset = 0

    // 展开状态下可见的最多卡片数（AdapterHelper 计算）
    var expandMaxCount = 0
}
