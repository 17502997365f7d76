/*
 * Provides helpers for scene cards: sizing them to the screen, attaching and snapshotting views,
 * adjusting margins and padding, building parameter lists from card data, and logging card lists.
 * getSceneCardHeight is the stateful part. It sets spanCount and reads and writes
 * FloorHeightConfig.outScreenSizeNormal and abnormalCardSize, which persist between calls. A later
 * call's result therefore depends on what earlier calls recorded. isAbnormalSize reads the same
 * config, so it gives consistent answers only after a baseline has been stored.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import com.hihonor.assistant.cardmgrsdk.model.CardAdditionInfo
import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.assistant.cardmgrsdk.model.CardRvDesc
import com.hihonor.intelligent.feature.multi.scene.data.multi.SceneCardInfoData
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.uikit.hnmultistackview.widget.StackItem
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import kotlin.math.round

internal fun setViewVisibility(view: View?, visibility: Int) {
    Logger.d(
        "Util",
        "%s setViewVisibility view:%s visibility=%s",
        "HIBOARD_SCENE_ANIMATION",
        view?.javaClass?.simpleName,
        visibility
    )
    view?.visibility = visibility
}

internal fun <T> containsAny(find: List<T>, list: List<T>?): Boolean {
    if (list == null) return false
    // Returns true at the first element of list that find contains; a null or empty list gives
    // false.
    for (element in ListUtils.copyOf(list)) {
        val ret = find.contains(element)
        Logger.d("Util containsArrayAny find= element=$element ret=$ret")
        if (ret) return true
    }
    return false
}

/**
 * Only "2x2" and "1x2" have their own ids; every other size string, including an empty one, maps
 * to "3".
 */
internal fun getCardBizId(cardSize: String): String =
    when (cardSize) {
        "2x2" -> "2"
        "1x2" -> "14"
        else -> "3"
    }


/**
 * Written only by getSceneCardHeight, so it reads 0 until that function has run once.
 */
internal var spanCount = 0
    private set

internal fun getSceneCardHeight(screenWidthPx: Int): Int {
    var realCardHeight: Int
    val isMultiShow = DeviceConfig.isShowMultiLine()
    var isPadWHeight: Boolean
    // In multi-line mode only a landscape tablet gets three columns; otherwise any large screen
    // does.
    isPadWHeight = if (isMultiShow) {
        DeviceConfig.isLandscapeTablet(AppContext.getGlobalContext())
    } else {
        DeviceConfig.isLargeScreen
    }
    spanCount = if (isPadWHeight) 3 else 2
    Logger.d("Util", "HIBOARD_SCENE_SIZE isMultiShow=$isMultiShow spanCount=$spanCount")

    if (spanCount == 2) {
        // Records the screen height once, on the first two-column call outside multi-line mode; -1
        // marks it as not yet recorded, and isAbnormalSize ignores the check until then.
        if (FloorHeightConfig.outScreenSizeNormal == -1 && !isMultiShow) {
            val height = AppContext.applicationContext.getScreenHeight()
            FloorHeightConfig.outScreenSizeNormal = height
            Logger.i("Util", "HIBOARD_SCENE_SIZE screen size normal: ${FloorHeightConfig.outScreenSizeNormal}")
        }
    }
    Logger.i(
        "Util",
        "HIBOARD_SCENE_SIZE abnormalCardSize=${FloorHeightConfig.abnormalCardSize}, outScreenSizeNormal=${FloorHeightConfig.outScreenSizeNormal}"
    )

    val isAbnormal = isAbnormalSize(isMultiShow, spanCount, screenWidthPx)
    Logger.i("Util", "HIBOARD_SCENE_SIZE isAbnormalSize=$isAbnormal")
    // Taken together, these branches leave the flag false in multi-line mode and equal to
    // isAbnormal otherwise.
    if (isMultiShow) {
        FloorHeightConfig.abnormalCardSize = false
    } else {
        if (!FloorHeightConfig.abnormalCardSize) {
            if (isAbnormal) {
                Logger.e("Util", "HIBOARD_SCENE_SIZE abnormal card width: $screenWidthPx")
                FloorHeightConfig.abnormalCardSize = true
            } else {
                Logger.i("Util", "HIBOARD_SCENE_SIZE normal card width: $screenWidthPx")
                FloorHeightConfig.abnormalCardSize = false
            }
        } else {
            if (!isAbnormal) {
                Logger.e("Util", "HIBOARD_SCENE_SIZE recover normal card width: $screenWidthPx")
                FloorHeightConfig.abnormalCardSize = false
            }
        }
    }

    // Example with itemDecoration 20 and width 1000: two columns give (1000 - 20) shr 1 = 490, and
    // three give round(960 / 3.0) = 320. An abnormal width falls back to defaultCardHeight.
    realCardHeight = if (FloorHeightConfig.abnormalCardSize) {
        Logger.d("Util", "%s abnormal card size, use default size", "HIBOARD_SCENE_SIZE")
        FloorHeightConfig.defaultCardHeight
    } else if (spanCount == 3) {
        round((screenWidthPx - 2 * FloorHeightConfig.itemDecoration) / 3.0).toInt()
    } else {
        (screenWidthPx - FloorHeightConfig.itemDecoration) shr 1
    }

    Logger.d(
        "Util", "%s span count:%s, real card height is %s, card width is %s, itemDecoration=%s",
        "HIBOARD_SCENE_SIZE",
        spanCount,
        realCardHeight,
        screenWidthPx,
        FloorHeightConfig.itemDecoration
    )
    return realCardHeight
}

/**
 * True only in two-column, single-line mode once a baseline exists, and only when the width is
 * strictly greater than it. With a baseline of 2400, a width of 2400 is normal and 2401 is
 * abnormal.
 */
internal fun isAbnormalSize(isMultiShow: Boolean, spanCount: Int, screenWidthPx: Int) =
    !isMultiShow && spanCount == 2 &&
            FloorHeightConfig.outScreenSizeNormal != -1 && screenWidthPx > FloorHeightConfig.outScreenSizeNormal

internal fun getCardAndServiceIds(cardInfo: SceneCardInfoData?): List<String>? {
    if (cardInfo == null) return null
    // Keeps cardId then serviceId and drops nulls, so a non-null cardInfo yields a list of zero to
    // two ids, never null.
    return listOf(cardInfo.cardId, cardInfo.serviceId).mapNotNull { id ->
        id?.takeIf { it != null }
    }.also {
        Logger.d("Util cardIdAndServiceIds=" + it.toString())
    }
}

internal fun CardInfo.getBusinessKey(): String {
    // With anonymous logging on, non-scene cards are keyed by business alone; scene cards always
    // append businessId.
    return if (BuildConfigEx.isAnonLog && business != "scene") {
        business
    } else {
        "${business}${businessId}"
    }
}

/**
 * Returns five entries in a fixed order: clientId, sceneId, sceneName, cardId, serviceId. If the
 * JSON parses to null, every entry takes its fallback, and cardId falls back to getCardKey().
 */
internal fun CardInfo.getSceneCardParams(): List<String> {
    if (sceneCardInfo == null) return emptyList()
    val params = ArrayList<String>()
    val data = MoshiUtils.fromJson(sceneCardInfo, SceneCardInfoData::class.java)
    params.add(data?.clientId ?: "PRIMARY_YOYO_SUGGEST")
    params.add(data?.sceneId ?: "")
    params.add(data?.sceneName ?: "")
    params.add(data?.cardId ?: getCardKey())
    params.add(data?.serviceId ?: "")
    return params
}

/**
 * Uses the same order and fallbacks as getSceneCardParams, except that a missing cardId becomes an
 * empty string.
 */
internal fun getSceneParams(cardInfo: SceneCardInfoData?): List<String> {
    if (cardInfo == null) return emptyList()
    val params = ArrayList<String>()
    params.add(cardInfo.clientId ?: "PRIMARY_YOYO_SUGGEST")
    params.add(cardInfo.sceneId ?: "")
    params.add(cardInfo.sceneName ?: "")
    params.add(cardInfo.cardId ?: "")
    params.add(cardInfo.serviceId ?: "")
    return params
}


// Builds the action from both values and runs it only when neither is null.
internal fun <T1 : Any, T2 : Any> runIfNonNull(first: T1?, second: T2?, block: (T1, T2) -> () -> Unit) {
    // block only builds the action; the trailing () runs it, so nothing in it executes when either
    // value is null.
    if (first != null && second != null) {
        block(first, second)()
    }
}

/**
 * Clears the group, then detaches v from any current parent, because Android's addView throws if
 * the child already has a parent. It then applies the configured layout direction and fills the
 * group.
 */
internal infix fun View?.addViewMatchParent(viewGroup: ViewGroup?) = runIfNonNull(this, viewGroup) { v, group ->
    {
        Logger.i("Util", "HIBOARD_SCENE_LAYOUT addViewMatchParent ViewGroup:" + group + " View:" + v)
        group.removeAllViews()
        (v.parent as? ViewGroup)?.removeView(v)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        v.layoutDirection = FloorHeightConfig.layoutDirection
        group.addView(v, lp)
    }
}

/**
 * A non-null cardAdditionInfo of any other type makes this cast throw ClassCastException.
 */
internal fun CardInfo.getAdditionInfo(): CardAdditionInfo? = cardAdditionInfo as CardAdditionInfo?

internal fun CardInfo.getCardKey(): String = "${business}${businessId}"

internal fun CardInfo.getCardRelation(): CardAdditionInfo.CardRelation? = this.getAdditionInfo()?.cardRelation

internal fun CardInfo.getCardRvDescMap(): Map<String, CardRvDesc>? = this.getAdditionInfo()?.cardRvDescMap

/**
 * Checks only the first, highest-priority locale of the configuration.
 */
internal fun isTibetanLocale(context: Context): Boolean {
    return "bo" == context.resources.configuration.locales.get(0).language
}

/**
 * Draws the first child into a bitmap and returns a new view with that bitmap as its background. A
 * null group, no children, or a failure such as a zero-sized child making createBitmap throw all
 * give null.
 */
internal fun getShotView(group: ViewGroup?): View? {
    return group?.run {
        if (childCount > 0) {
            this.getChildAt(0).let { view ->
                try {
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(bitmap))
                    View(AppContext.applicationContext).apply {
                        background = BitmapDrawable(bitmap)
                    }
                } catch (e: Exception) {
                    Logger.e("Util", "HIBOARD_SCENE_ADAPTER getShotView error=${e}")
                    null
                }
            }
        } else {
            null
        }
    }
}

/**
 * Lays out a fixed sample string at the given width and text size and returns the resulting layout
 * height, so the result depends only on width, size and font metrics.
 */
internal fun measureTextHeight(width: Int, textSize: Float = 14f): Int {
    val tv = HwTextView(AppContext.getGlobalContext())
    tv.textSize = textSize
    return StaticLayout("DEFAULT_TEXT", tv.paint, width, Layout.Alignment.ALIGN_NORMAL, 1F, 1F, true).height
}

internal fun RelatableItem?.isPermanentCardAvailable(size: String): Boolean {
    // A null receiver fails here too, because its cardDisplayType reads as null, which is not 1.
    if (this?.cardDisplayType != 1) return false
    val permanent = getPermanent(size) ?: return false
    val pkg = permanent.packageName()
    val cls = permanent.className()
    // Both package and class must be present, since the ComponentName below needs both.
    if (pkg.isNullOrEmpty() || cls.length == 0) return false
    val mode = CardMetaUtils.getCardBackgroundMode(ComponentName(pkg, cls))
    // Background modes 1 and 2 count as available; any other mode does not.
    return mode == 2 || mode == 1
}

internal fun RelatableItem?.canOpenPermanent(size: String): Boolean {
    if (this?.cardDisplayType != 1) return false
    val permanent = getPermanent(size) ?: return false
    val pkg = permanent.packageName()
    val cls = permanent.className()
    return if (pkg.isNullOrEmpty() || cls.length == 0) {
        false
    } else {
        // Uses the same gating as isPermanentCardAvailable, but the answer comes from the blur
        // check instead of the background mode.
        CardMetaUtils.isCardBackgroundBlur(ComponentName(pkg, cls))
    }
}

internal fun logStackItems(tag: String, itemList: List<StackItem>?) {
    val count = itemList?.size ?: 0
    // A null list is treated like an empty one and logs a size of 0.
    if (count == 0) {
        Logger.d("Util", "$tag -----> itemList size=0")
        return
    }
    // Each item is written on its own line after the header, in list order.
    Logger.d(tag, "-----> itemList size=$count: %s", StringBuilder("").apply {
        itemList?.let { ListUtils.copyOf(it) }?.forEachIndexed { _, item ->
            append("\n")
            append(item.describeStackItem())
        }
    })
}

/**
 * Mirrors logStackItems at info level for scene card lists.
 */
internal fun logSceneCards(tag: String, sceneCardList: List<CardItem2>?) {
    val count = sceneCardList?.size ?: 0
    if (count == 0) {
        Logger.i(tag, "-----> sceneCardList size=0")
        return
    }
    Logger.i(tag, "-----> sceneCardList size=$count: ${StringBuilder("").apply {
        sceneCardList?.let { ListUtils.copyOf(it) }?.forEachIndexed { _, item ->
            append("\n").append(item.describeCards())
        }
    }}")
}

private fun setViewHeightLogged(view: View?, height: Int) {
    Logger.d("Util", "%s setViewHeight: view:%s, height=%s", "HIBOARD_SCENE_SIZE", view, height)
    view?.run {
        val viewLP = layoutParams
        // Reassigning layoutParams requests a new layout, so it is done only when the height
        // actually changes.
        if (viewLP.height != height) {
            viewLP.height = height
            layoutParams = viewLP
        }
    }
}

// A margin left at Int.MIN_VALUE keeps its current value.
internal fun setViewMargins(
    view: View?, left: Int = Int.MIN_VALUE, top: Int = Int.MIN_VALUE,
    right: Int = Int.MIN_VALUE, bottom: Int = Int.MIN_VALUE,
) {
    Logger.d(
        "Util",
        "%s setViewMargins view=%s left=%s top=%s right=%s bottom=%s",
        "HIBOARD_SCENE_ANIMATION", view?.javaClass?.simpleName, left, top, right, bottom
    )
    // Views whose layout params are not MarginLayoutParams are left unchanged.
    val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    if (left != Int.MIN_VALUE) params.leftMargin = left
    if (top != Int.MIN_VALUE) params.topMargin = top
    if (right != Int.MIN_VALUE) params.rightMargin = right
    if (bottom != Int.MIN_VALUE) params.bottomMargin = bottom
    // Reassigning the params makes the view request a layout with the new margins.
    view.layoutParams = params
}

// A padding left at Int.MIN_VALUE keeps its current value.
internal fun setViewPadding(
    view: View?, left: Int = Int.MIN_VALUE, top: Int = Int.MIN_VALUE,
    right: Int = Int.MIN_VALUE, bottom: Int = Int.MIN_VALUE,
) {
    // Because Int.MIN_VALUE is the keep marker, that value itself can never be set as a padding.
    view ?: return
    view.setPadding(
        if (left != Int.MIN_VALUE) left else view.paddingLeft,
        if (top != Int.MIN_VALUE) top else view.paddingTop,
        if (right != Int.MIN_VALUE) right else view.paddingRight,
        if (bottom != Int.MIN_VALUE) bottom else view.paddingBottom,
    )
}
