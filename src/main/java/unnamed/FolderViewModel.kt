/*
 * Computes pixel sizes and spacing for a card and folder grid from the equipment type and the
 * chosen folder layout. refreshColumnLayout picks span and column counts, writes them into
 * SpanConfig, then calls updateLayoutValues to cache four paddings drawn from lazily loaded
 * dimension resources. The size getters combine those cached paddings, SpanConfig counts and the
 * card-size map held in the columnInfo LiveData. refreshColumnLayout or updateLayoutValues must
 * run before the size getters, and columnInfo must hold a value; otherwise paddings read as 0 and
 * every card width as 0.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import kotlin.math.roundToInt

class FolderViewModel : ViewModel() {

    /**
     * Holds the card-size map; this class reads its "L" and "M" entries, and each falls back to 0
     * when no ColumnInfo is set or the key is absent.
     */
    private val columnInfo = MutableLiveData<ColumnInfo>()
    private val spanCountLiveData = MutableLiveData<Int>()

    companion object

    // 左右紧凑间距
    private val middleHorizontalSpacingPx by lazy {
        // Each dimension is looked up on first access and then cached by lazy; the safe call makes
        // the type Int?, and every compute method maps a null result to 0 with `?: 0`.
        appContext.resources?.getDimensionPixelSize(R.dimen.magic_library_app_item_decoration_default_middle_h)
    }
    // 上下紧凑间距
    private val middleVerticalSpacingPx by lazy {
        appContext.resources?.getDimensionPixelSize(R.dimen.magic_library_app_item_decoration_default_middle_v)
    }

    // 水平item边距
    private val paddingHorizontalSpacingPx by lazy {
        appContext.resources?.getDimensionPixelSize(R.dimen.magic_library_app_item_decoration_default_padding_h)
    }
    private val paddingVerticalSpacingPx by lazy {
        appContext.resources?.getDimensionPixelSize(R.dimen.magic_library_app_item_decoration_default_padding_v)
    }

    private val paddingFoldSpacingPx by lazy {
        appContext.resources?.getDimensionPixelSize(R.dimen.magic_library_app_item_decoration_2_2_padding_fold)
    }
    private val paddingPadHorizontalSpacingPx by lazy {
        appContext.resources?.getDimensionPixelSize(R.dimen.magic_library_app_item_decoration_2_2_padding_pad_h)
    }
    private val paddingPadVerticalSpacingPx by lazy {
        appContext.resources?.getDimensionPixelSize(R.dimen.magic_library_app_item_decoration_2_2_padding_pad_v)
    }
    private val paddingSpacing2x2Px by lazy {
        appContext.resources?.getDimensionPixelSize(R.dimen.magic_library_app_item_decoration_2_2_padding)
    }
    private val foldMiddleSpacingPx by lazy {
        appContext.resources?.getDimensionPixelSize(R.dimen.magic_library_app_item_decoration_2_2_middle_fold)
    }
    private val middlePadVerticalSpacingPx by lazy {
        appContext.resources?.getDimensionPixelSize(R.dimen.magic_library_app_item_decoration_2_2_middle_pad_v)
    }

    private val middlePadSpacingPx by lazy {
        appContext.resources?.getDimensionPixelSize(R.dimen.magic_library_app_item_decoration_default_middle_pad)
    }
    private val middlePadHorizontalSpacingPx by lazy {
        appContext.resources?.getDimensionPixelSize(R.dimen.magic_library_app_item_decoration_2_2_middle_pad_h)
    }

    private val middleSpacing2x2Px by lazy {
        appContext.resources?.getDimensionPixelSize(R.dimen.magic_library_app_item_decoration_2_2_middle)
    }

    /**
     * Defaults to 2 until refreshColumnLayout sets it; getSpanCount returns it unchanged.
     */
    private var layoutSpanCount: Int = 2
    /**
     * These four paddings stay 0 until updateLayoutValues fills them, so sizes computed earlier
     * ignore all spacing.
     */
    private var appPaddingHorizontal: Int = 0
    private var appPaddingVertical: Int = 0
    private var folderPaddingHorizontal: Int = 0
    private var folderPaddingVertical: Int = 0

    /**
     * Takes the "L" card width minus four suggested icon sizes and returns 10% of the gap,
     * rounded; e.g. width 1000, icon 200 gives allDiver 200 and a result of 20.
     */
    fun getSuggestFolderPaddingHorizontal(): Int {
        val suggestFolderWidth = getSuggestFolderWidth2()
        val suggestAppIconSize = getSuggestAppViewSize2()
        val allDiver = suggestFolderWidth - suggestAppIconSize * 4
        val rangeDiver = (allDiver * 0.1f).roundToInt()
        Logger.d("FolderViewModel getSuggestFolderPaddingVertical equipmentType=${AndroidUtil3.instance.getEquipmentInfo().getEquipmentType()}" +
                " suggestFolderWidth=$suggestFolderWidth,suggestAppViewSize=$suggestAppIconSize, allDiver=$allDiver,rangeDiver=$rangeDiver")
        return rangeDiver
    }
    /**
     * Takes the folder height minus two suggested icon sizes and returns one sixth of the gap;
     * e.g. height 700, icon 200 gives allDiver 300 and a result of 50.
     */
    fun getSuggestFolderPaddingVertical(): Int {
        val suggestFolderHeight = getSuggestFolderHeight()
        val suggestAppIconSize = getSuggestAppViewSize2()
        val allDiver = suggestFolderHeight - suggestAppIconSize * 2
        // toInt truncates toward zero, while the horizontal variant rounds; when the icons exceed
        // the height, allDiver and the result are negative.
        val rangeDiver = (allDiver * 0.16666667f).toInt()
        Logger.d("FolderViewModel getSuggestFolderPaddingVertical equipmentType=${AndroidUtil3.instance.getEquipmentInfo().getEquipmentType()}" +
                " suggestFolderHeight=$suggestFolderHeight,suggestAppViewSize=$suggestAppIconSize, allDiver=$allDiver,rangeDiver=$rangeDiver")
        return rangeDiver
    }

    fun getSuggestFolderWidth2(): Int {
        val suggestFolderWidth = columnInfo.value?.getCardSize()?.get("L") ?: 0
        Logger.d("FolderViewModel  getSuggestFolderWidth() SuggestFolderWidth=$suggestFolderWidth")
        return suggestFolderWidth
    }

    /**
     * Sets layoutSpanCount and the SpanConfig column count and span size from the equipment type
     * and the folder layout, recomputes the cached paddings, and returns true when
     * SpanConfig.columnCount differs from its value before the call.
     */
    fun refreshColumnLayout(): Boolean {
        val equipmentType = AndroidUtil3.instance.getEquipmentInfo().getEquipmentType()
        Logger.d("FolderViewModel initColumn equipmentType:$equipmentType")
        // True only for the THREE_BY_THREE layout; any other layout takes the two-column values
        // below.
        val is2x3 = AppFolderLayoutUtil.getFolderLayout() == AppFolderLayoutUtil.FolderLayout.THREE_BY_THREE
        // Read before the setters run so that the return value can compare old against new.
        val oldRow = SpanConfig.columnCount
        when (equipmentType) {
            34, 51 -> {
                // For types 34 and 51, layoutSpanCount follows DeviceUtils.isFullDisplayMode
                // alone, while the column count and span size follow is2x3.
                layoutSpanCount = if(DeviceUtils.isFullDisplayMode()) 3 else 2
                SpanConfig.instance.setColumnCount(if (is2x3) 3 else 2)
                SpanConfig.instance.setSpanSize(if (is2x3) 3 else 2)
            }
            85 -> {
                // Type 85 pairs column count 4 with span size 3 for THREE_BY_THREE, otherwise 2
                // and 2, with layoutSpanCount 3 or 4 respectively.
                if (is2x3) {
                    layoutSpanCount = 3
                    SpanConfig.instance.setColumnCount(4)
                    SpanConfig.instance.setSpanSize(3)
                } else {
                    layoutSpanCount = 4
                    SpanConfig.instance.setColumnCount(2)
                    SpanConfig.instance.setSpanSize(2)
                }
            }
            68 -> {
                layoutSpanCount = 3
                SpanConfig.instance.setColumnCount(if (is2x3) 3 else 2)
                // Type 68 uses span size 4 with column count 3 for THREE_BY_THREE, so the two
                // values differ only here.
                SpanConfig.instance.setSpanSize(if (is2x3) 4 else 2)
            }
            else -> {
                layoutSpanCount = 2
                SpanConfig.instance.setColumnCount(if (is2x3) 3 else 2)
                SpanConfig.instance.setSpanSize(if (is2x3) 3 else 2)
            }
        }
        Logger.d(
            "FolderViewModel refreshSpanCount layManagerSpan=$layoutSpanCount, ${SpanConfig.columnCount}, ${SpanConfig.spanSize}"
        )
        // Must follow the setters, because every compute method branches on
        // SpanConfig.columnCount.
        updateLayoutValues()
        return oldRow != SpanConfig.columnCount
    }

    /**
     * item view之间的左右间距
     */
    fun computeFolderPaddingHorizontal(): Int {
        // Chooses a dimension by equipment type and by whether the column count is exactly 2; any
        // other count takes the second branch. For example, type 85 with 4 columns yields the
        // middle pad spacing. A null dimension becomes 0.
        val equipmentType = AndroidUtil3.instance.getEquipmentInfo().getEquipmentType()
        val columnSpanSize = SpanConfig.columnCount
        return when (equipmentType) {
            68 -> {
                if (columnSpanSize == 2) {
                    getMiddlePadVerticalSpacing()
                } else {
                    getMiddlePadSpacing()
                }
            }
            85 -> {
                if (columnSpanSize == 2) {
                    getMiddlePadHorizontalSpacing()
                } else {
                    getMiddlePadSpacing()
                }
            }
            34, 51 -> {
                if (columnSpanSize == 2) {
                    getFoldMiddleSpacing()
                } else {
                    getMiddleHorizontalSpacing()
                }
            }
            else -> {
                if (columnSpanSize == 2) {
                    getMiddleSpacing2x2()
                } else {
                    getMiddleHorizontalSpacing()
                }
            }
        } ?: 0
    }

    /**
     * item view之间的上下间距
     */
    fun computeFolderPaddingVertical(): Int {
        // Mirrors the horizontal choice, but every type uses the middle vertical spacing when the
        // column count is not 2.
        val equipmentType = AndroidUtil3.instance.getEquipmentInfo().getEquipmentType()
        val columnSpanSize = SpanConfig.columnCount
        return when (equipmentType) {
            68 -> {
                if (columnSpanSize == 2) {
                    getMiddlePadVerticalSpacing()
                } else {
                    getMiddleVerticalSpacing()
                }
            }
            85 -> {
                if (columnSpanSize == 2) {
                    getMiddlePadHorizontalSpacing()
                } else {
                    getMiddleVerticalSpacing()
                }
            }
            34, 51 -> {
                if (columnSpanSize == 2) {
                    getFoldMiddleSpacing()
                } else {
                    getMiddleVerticalSpacing()
                }
            }

            else -> {
                if (columnSpanSize == 2) {
                    getMiddleSpacing2x2()
                } else {
                    getMiddleVerticalSpacing()
                }
            }
        } ?: 0
    }


    /**
     * cardview距离父布局的水平边距
     */
    fun computeAppPaddingHorizontal(): Int {
        // For a column count of 2, the dimension depends on the equipment type; for any other
        // count, every type uses the default horizontal padding.
        val equipmentType = AndroidUtil3.instance.getEquipmentInfo().getEquipmentType()
        val columnSpanSize = SpanConfig.columnCount
        return when (equipmentType) {
            68 -> {
                if (columnSpanSize == 2) {
                    getPaddingPadVerticalSpacing()
                } else {
                    getPaddingHorizontalSpacing()
                }
            }
            85 -> {
                if (columnSpanSize == 2) {
                    getPaddingPadHorizontalSpacing()
                } else {
                    getPaddingHorizontalSpacing()
                }
            }
            34, 51 -> {
                if (columnSpanSize == 2) {
                    getPaddingFoldSpacing()
                } else {
                    getPaddingHorizontalSpacing()
                }
            }
            else -> {
                if (columnSpanSize == 2) {
                    getPaddingSpacing2x2()
                } else {
                    getPaddingHorizontalSpacing()
                }
            }
        } ?: 0
    }

    /**
     * cardview距离父布局的垂直边距
     */
    fun computeAppPaddingVertical(): Int {
        // Same choice as the horizontal app padding, except that a column count other than 2 uses
        // the default vertical padding for every type.
        val equipmentType = AndroidUtil3.instance.getEquipmentInfo().getEquipmentType()
        val columnSpanSize = SpanConfig.columnCount
        return when (equipmentType) {
            68 -> {
                if (columnSpanSize == 2) {
                    getPaddingPadVerticalSpacing()
                } else {
                    getPaddingVerticalSpacing()
                }
            }
            85 -> {
                if (columnSpanSize == 2) {
                    getPaddingPadHorizontalSpacing()
                } else {
                    getPaddingVerticalSpacing()
                }
            }
            34, 51 -> {
                if (columnSpanSize == 2) {
                    getPaddingFoldSpacing()
                } else {
                    getPaddingVerticalSpacing()
                }
            }
            else -> {
                if (columnSpanSize == 2) {
                    getPaddingSpacing2x2()
                } else {
                    getPaddingVerticalSpacing()
                }
            }
        } ?: 0
    }

    /**
     * The four computations are independent, so their order is free. Call this after SpanConfig
     * changes, because getAppViewWidth and getFolderHeight read only these cached fields.
     */
    fun updateLayoutValues() {
        appPaddingHorizontal = computeAppPaddingHorizontal()
        appPaddingVertical = computeAppPaddingVertical()
        folderPaddingHorizontal = computeFolderPaddingHorizontal()
        folderPaddingVertical = computeFolderPaddingVertical()
    }

    fun getFolderHeight(): Int {
        val equipmentType = AndroidUtil3.instance.getEquipmentInfo().getEquipmentType()
        Logger.d("FolderViewModel", "FolderViewModel getFolderHeight equipmentType:$equipmentType")
        val appViewSize = getAppViewWidth()
        // Height is the view size times spanSize, plus the outer padding on both sides, plus the
        // inner padding on both sides of each row; e.g. view 200, spanSize 3, app padding 16 and
        // folder padding 8 give 600 + 32 + 48 = 680.
        return appViewSize * SpanConfig.spanSize + appPaddingVertical * 2 + folderPaddingVertical * 2 * SpanConfig.spanSize
    }

    fun getAppViewWidth(): Int {
        val cardSize = columnInfo.value?.getCardSize()?.get("M") ?: 0
        val parentPadding = (appPaddingHorizontal) * 2
        val space = folderPaddingHorizontal * 2
        // Subtracts the outer padding from the "M" width, splits the rest per column with integer
        // division, then removes the inner padding; e.g. 1000, padding 20, 3 columns and spacing
        // 10 give 960 / 3 - 20 = 300. The column count must be nonzero.
        val viewSize = (cardSize - parentPadding) / SpanConfig.columnCount - space

        Logger.d(
            "FolderViewModel getMAppViewSize cardSize=$cardSize, parentPadding=$parentPadding, viewWidth=$viewSize " +
                    "span=${SpanConfig.columnCount}"
        )
        return viewSize
    }

    fun getSearchAppIconSize(): Int {
        val appViewSize = getAppViewWidth()
        // With 2 columns the icon matches the view width; otherwise it is four thirds of it,
        // multiplying before dividing, so 300 gives 400.
        val searchAppIconSize = if (SpanConfig.columnCount == 2) {
            appViewSize
        } else {
            appViewSize * 4 / 3
        }
        Logger.d(
            "FolderViewModel  searchAppIconSize=$searchAppIconSize,MAppViewSize=$appViewSize"
        )
        return searchAppIconSize
    }

    /**
     * Uses the same formula as getSearchAppIconSize; both suggested-padding methods depend on it.
     */
    fun getSuggestAppViewSize2(): Int {
        val appViewSize = getAppViewWidth()
        val suggestAppIconSize = if (SpanConfig.columnCount == 2) {
            appViewSize
        } else {
            appViewSize * 4 / 3
        }
        Logger.d(
            "FolderViewModel  getSuggestAppViewSize() SuggestAppIconSize=$suggestAppIconSize,MAppViewSize=$appViewSize"
        )
        return suggestAppIconSize
    }

    fun getSuggestFolderHeight(): Int {
        // Returns getFolderHeight unchanged, so it also depends on the cached vertical paddings.
        return getFolderHeight()
    }

    fun getFolderPaddingHorizontal() :Int {
        return folderPaddingHorizontal
    }

    /**
     * These getters return the lazy values, so the first call to each triggers its resource
     * lookup.
     */
    fun getMiddleHorizontalSpacing(): Int? = middleHorizontalSpacingPx

    fun getMiddlePadSpacing(): Int? = middlePadSpacingPx
    fun getMiddleVerticalSpacing(): Int? = middleVerticalSpacingPx
    fun getPaddingHorizontalSpacing(): Int? = paddingHorizontalSpacingPx
    fun getPaddingVerticalSpacing(): Int? = paddingVerticalSpacingPx
    fun getFoldMiddleSpacing(): Int? = foldMiddleSpacingPx
    fun getMiddlePadHorizontalSpacing(): Int? = middlePadHorizontalSpacingPx
    fun getMiddlePadVerticalSpacing(): Int? = middlePadVerticalSpacingPx
    fun getMiddleSpacing2x2(): Int? = middleSpacing2x2Px
    fun getPaddingFoldSpacing(): Int? = paddingFoldSpacingPx
    fun getPaddingPadHorizontalSpacing(): Int? = paddingPadHorizontalSpacingPx
    fun getPaddingPadVerticalSpacing(): Int? = paddingPadVerticalSpacingPx
    fun getPaddingSpacing2x2(): Int? = paddingSpacing2x2Px

    fun getFolderPaddingVertical() = folderPaddingVertical

    /**
     * Returns the live instance itself, so callers can post the ColumnInfo that all card-width
     * math reads.
     */
    fun getColumnInfoLiveData(): MutableLiveData<ColumnInfo> = columnInfo

    fun getSpanCountLiveData(): MutableLiveData<Int> = spanCountLiveData

    /**
     * Returns the same "M" entry that getAppViewWidth starts from, or 0 when it is missing.
     */
    fun getCardWidth(): Int = columnInfo.value?.getCardSize()?.get("M") ?: 0

    fun getAppPaddingHorizontal(): Int {
        return appPaddingHorizontal
    }

    fun getAppPaddingVertical(): Int {
        return appPaddingVertical
    }

    fun getSpanCount(): Int {
        return layoutSpanCount
    }

    /**
     * cardSize stays private and is exposed only through getCardSize; as a data class, equality
     * and copy include it along with the three public fields.
     */
    data class ColumnInfo(
        val displayColumnWidth: Int, val width: Int,
        val padding: Int, private val cardSize: Map<String, Int>,
    ) {

        fun getCardSize(): Map<String, Int> {
            return cardSize
        }
    }

}
