/*
 * Reads one comma-separated system property once, on first use of the object, and stores segment
 * widths, hinge width, corner size and a validity flag in public mutable fields. The init block
 * runs loadConfig, which picks the static or the folding parser from field 1, and then
 * computeMaxSize, which needs isConfigValid already set and so must run second. A notch display
 * flag is kept apart from this, set through setNotchSwitchEnabled and read back by the accessors
 * below.
 */
package unnamed

import android.text.TextUtils
import android.util.Log

import com.hihonor.servicecore.utils.FrameworkUtils

object FoldableState2 {
    // 获取静态折叠屏信息
    private val foldDisplayConfig = FrameworkUtils.getSystemProperty("msc.config.fold_disp")

    // 外屏宽度
    var outerWidth = 0

    // 总宽度
    var totalWidth = 0

    // 折叠总宽度
    var foldWidth = 0

    // hinge宽度
    var hingeWidth = 0

    // 折叠前分割宽度
    var firstSegment = 0

    // 折叠后分割宽度
    var secondSegment = 0

    // 折叠屏圆角尺寸
    var cornerSize = 0

    // 额外size
    var extraSizeA = 0
    var extraSizeB = 0

    // 折叠屏类型
    var foldType = 0

    // 折叠屏配置项是不是符合规范
    var isConfigValid = false

    // 折叠屏支持的尺寸最大范围
    var maxSize = 0

    /**
     * 通知器
     */
    interface OnNotchSwitchListener {
        fun onNotchSwitchChanged(isOn: Boolean)
    }

    var isNotchSwitchEnabled = true

    @JvmName("isConfigValidCall")
    fun isConfigValid(): Boolean = isConfigValid

    @JvmName("isNotchSwitchEnabledCall")
    fun isNotchSwitchEnabled(): Boolean = isNotchSwitchEnabled

    /** The notch display setting as the settings observer reads it. */
    @JvmName("setNotchSwitchEnabledCall")
    fun setNotchSwitchEnabled(enabled: Boolean) {
        isNotchSwitchEnabled = enabled
    }

    /** The display state that the screen width helpers take: the notch display setting. */
    fun isFolderSpreaded(): Boolean = isNotchSwitchEnabled

    /**
     * This block sits below every field initializer because Kotlin runs initializers and init
     * blocks in textual order; moved above them, the later initializers would reset the parsed
     * values to 0 and false.
     */
    init {
        loadConfig()
        computeMaxSize()
    }

    // 解析静态折叠屏参数
    private fun parseStaticConfig(param: Array<String>) {
        // Fields are read by position, and loadConfig has already ensured at least six. Example:
        // "10,0,2,3,20,4" gives foldWidth 10, secondSegment 0, hingeWidth 2, outerWidth 3,
        // totalWidth 20, cornerSize 4 and firstSegment 0.
        try {
            foldWidth = param[0].toInt()
            secondSegment = param[1].toInt()
            hingeWidth = param[2].toInt()
            totalWidth = param[4].toInt()
            cornerSize = param[5].toInt()
            // outerWidth takes field 3.
            outerWidth = param[3].toInt()
            firstSegment = 0
            // 判断是否包含额外参数
            if (param.size == 8) {
                extraSizeA = param[6].toInt()
                extraSizeB = param[7].toInt()
            }
            isConfigValid = true
        } catch (e: NumberFormatException) {
            // A failure part way leaves the fields assigned before it in place; only isConfigValid
            // marks the set as unusable.
            Log.w("FoldableState ", "prop parameter not valid!")
            isConfigValid = false
        }
    }

    private fun computeMaxSize() {
        if (!isConfigValid || foldDisplayConfig.isNullOrEmpty()) {
            return
        }
        val sizeArray = foldDisplayConfig.split(",")
        for (size in sizeArray) {
            try {
                // stringToInt already turns an empty or non-numeric entry into 0, so such an entry
                // cannot raise maxSize; for "10,0,2,3,20,4" the result is 20.
                maxSize = max(maxSize, stringToInt(size, 0))
            } catch (e: NumberFormatException) {
                Log.w("FoldableState ", "prop size format not valid:$size")
            }
        }
        Log.w("FoldableState ", "max size:$maxSize")
    }

    // 解析折叠屏参数
    private fun parseFoldingConfig(param: Array<String>) {
        // totalWidth is derived here rather than read, e.g. first 100, second 120, hinge 10 gives
        // 230; field 4 is not read, and outerWidth and foldWidth both take field 3.
        try {
            secondSegment = param[1].toInt()
            firstSegment = param[0].toInt()
            hingeWidth = param[2].toInt()
            totalWidth = firstSegment + secondSegment + hingeWidth
            cornerSize = param[5].toInt()
            outerWidth = param[3].toInt()
            foldWidth = param[3].toInt()
            isConfigValid = true
        } catch (e: NumberFormatException) {
            Log.w("FoldableState ", "prop parameter not valid!")
            isConfigValid = false
        }
    }

    // 加载折叠屏参数
    private fun loadConfig() {
        // 折叠屏如果用户不是一直打开，配置参数命名为:第一部分尺寸+","+第二部分尺寸+","+铰链尺寸+","+折叠部分总尺寸(可变部分)+","+总尺寸+","+圆角尺寸
        if (foldDisplayConfig.isNullOrEmpty()) {
            return
        }
        val param = foldDisplayConfig.split(",").toTypedArray()
        // With fewer than six fields every value stays at its default and isConfigValid stays
        // false, which also makes computeMaxSize return early.
        if (param.size < 6) {
            return
        }
        try {
            // Field 1 is both the selector and secondSegment; a non-numeric value leaves foldType
            // at 0, so the static parser runs, fails on the same field and sets isConfigValid
            // false.
            foldType = param[1].toInt()
        } catch (e: NumberFormatException) {
            Log.w("FoldableState ", "folding part parameter not valid!")
            isConfigValid = false
        }
        if (foldType == 0) { //非折叠屏
            parseStaticConfig(param)
        } else {
            parseFoldingConfig(param)
        }
    }

    /**
     * Returns defaultValue for null, empty or non-numeric text, logging only the non-numeric case;
     * ("7", 0) gives 7 and ("x", 0) gives 0.
     */
    fun stringToInt(text: String, defaultValue: Int): Int {
        var value = defaultValue
        if (!TextUtils.isEmpty(text)) {
            try {
                value = text.toInt()
            } catch (e: NumberFormatException) {
                Log.e("FoldableState ", "string2Int NumberFormatException, str:$text")
            }
        }
        return value
    }

    private fun max(first: Int, second: Int): Int {
        return if (first <= second) second else first
    }
}
