/*
 * Parses a comma-separated system property of screen sizes once, on first access to the object,
 * and exposes the results as read-only dimensions of a folding display. The second field picks the
 * layout: non-zero selects the outward parser and zero the inward one. Each parser maps fields to
 * widths and heights by index and sets isFoldableDevice only when all of its fields parse. A
 * second pass then records the largest field as maxScreenSize, and the MAGIC_NUMBER constants
 * serve as the field indices.
 */
package com.hihonor.servicecore.utils

import android.text.TextUtils

object FoldableState {
    private const val TAG = "FoldableState "

    const val MAGIC_NUMBER_0 = 0
    const val MAGIC_NUMBER_1 = 1
    const val MAGIC_NUMBER_2 = 2
    const val MAGIC_NUMBER_3 = 3
    const val MAGIC_NUMBER_4 = 4
    const val MAGIC_NUMBER_5 = 5
    const val MAGIC_NUMBER_6 = 6
    const val MAGIC_NUMBER_7 = 7

    private const val FOLD_DEVICE_FIX_RESOLUTION =
        MAGIC_NUMBER_6
    /**
     * A property with exactly this many fields also carries the logical main height and width, at
     * indices 6 and 7.
     */
    private const val FOLD_DEVICE_NOT_FIX_RESOLUTION =
        8

    const val DISPLAY_FULL_SCREEN = MAGIC_NUMBER_1

    const val DISPLAY_MAIN_SCREEN = MAGIC_NUMBER_2

    const val DISPLAY_AUXILIARY_SCREEN = MAGIC_NUMBER_3

    const val DISPLAY_AUXILIARY_COLLABORATE_SCREEN =
        MAGIC_NUMBER_4

    /**
     * Read once during object initialization. If it is null or empty, every dimension stays 0 and
     * isFoldableDevice stays false.
     */
    private val HW_FOLD_DISP: String? =
        HonorFrameworkUtils.getSystemProperty("msc.config.fold_disp")

    var isFoldableDevice = false
        private set

    var foldingPartScreenWidth: Int = 0
        private set

    /**
     * Public and writable, defaulting to true; nothing in this object reads it.
     */
    var displayNotchStatus: Boolean = true

    var screenFoldFullWidth: Int = 0
        private set

    var screenFoldFullHeight: Int = 0
        private set

    /**
     * Horizontal distance from the full-width origin to the main screen. For example, a full width
     * of 2300 and a main width of 1200 give 1100.
     */
    val coordinateOffsetInDoubleScreenMode: Int
        get() = screenFoldFullWidth - screenFoldMainWidth

    /**
     * Also true when the property is missing or too short, because the width then stays 0.
     */
    val isInwardDevice: Boolean
        get() = foldingPartScreenWidth == 0

    var screenFoldSubWidth: Int = 0
        private set

    var screenFoldMainWidth: Int = 0
        private set

    var screenFoldMainHeight: Int = 0
        private set

    var screenFoldEdgeWidth: Int = 0
        private set

    var screenFoldMainLogicalHeight: Int = 0
        private set

    var screenFoldMainLogicalWidth: Int = 0
        private set

    var screenFoldRealFullHeight: Int = 0
        private set

    var maxScreenSize: Int = 0
        private set

    interface NotchChangeListener {
        fun onNotchSwitchChanged(
            displayNotchStatus: Boolean
        )
    }

    /**
     * Runs only for a device already parsed as foldable. It takes the maximum of every field,
     * widths and heights alike, and string2Int counts unparsable fields as 0. For example,
     * "1000,100,1200,2400,0,2500" gives 2500. Because the value starts from 0, negative fields
     * never win.
     */
    private fun resolveMaxScreenSize() {
        if (!isFoldableDevice) {
            return
        }
        if (HW_FOLD_DISP == null || HW_FOLD_DISP.isEmpty()) {
            return
        }
        val splitArray =
            HW_FOLD_DISP.split(",").toTypedArray()
        for (item in splitArray) {
            try {
                maxScreenSize =
                    getMaxValue(maxScreenSize, string2Int(item, MAGIC_NUMBER_0))
            } catch (e: NumberFormatException) {
                Logger.w(TAG, "prop size format not valid:$item")
            }
        }
        Logger.w(TAG, "max size:$maxScreenSize")
    }

    fun getMaxValue(valueFirst: Int, valueSecond: Int): Int {
        return if (valueFirst <= valueSecond) {
            valueSecond
        } else {
            valueFirst
        }
    }

    /**
     * Outward layout: indices 0, 1 and 2 are the sub, edge and main widths, and their sum is the
     * full width. Index 3 supplies both the full height and the main height, index 5 the real full
     * height, and index 4 is not read. For example, "1000,100,1200,2400,0,2500" gives a full width
     * of 2300 and a height of 2400.
     */
    private fun resolveOutwardDevice(mscFoldDisp: Array<String>) {
        try {
            screenFoldEdgeWidth =
                mscFoldDisp[MAGIC_NUMBER_1].toInt()
            screenFoldSubWidth =
                mscFoldDisp[MAGIC_NUMBER_0].toInt()
            screenFoldMainWidth =
                mscFoldDisp[MAGIC_NUMBER_2].toInt()
            screenFoldFullWidth =
                (screenFoldEdgeWidth + screenFoldSubWidth + screenFoldMainWidth)
            screenFoldRealFullHeight =
                mscFoldDisp[
                    (
                        MAGIC_NUMBER_5
                        )
                ].toInt()
            screenFoldFullHeight =
                mscFoldDisp[
                    (
                        MAGIC_NUMBER_3
                        )
                ].toInt()
            screenFoldMainHeight = mscFoldDisp[MAGIC_NUMBER_3].toInt()
            // Set last, so a parse failure above leaves it false, although fields parsed before
            // the failure keep their values.
            isFoldableDevice = true
        } catch (nfe: NumberFormatException) {
            Logger.w(TAG, "prop parameter not valid!")
            isFoldableDevice = false
        }
    }

    @Suppress("ReturnCount")
    private fun resolveScreenSize() {
        if (HW_FOLD_DISP == null || HW_FOLD_DISP.isEmpty()) {
            return
        }
        val mscFoldDisp =
            HW_FOLD_DISP.split(",").toTypedArray()
        // Indices up to 5 are read without further checks, so shorter values are ignored entirely
        // and the parsers never index past the array.
        if (mscFoldDisp.size < MAGIC_NUMBER_6) {
            return
        }
        // If index 1 does not parse, the width stays 0 and the inward parser runs. That parser
        // fails on the same field and leaves the device non-foldable.
        try {
            foldingPartScreenWidth = mscFoldDisp[MAGIC_NUMBER_1].toInt()
        } catch (e: NumberFormatException) {
            Logger.w(TAG, "folding part parameter not valid!")
            isFoldableDevice = false
        }
        if (foldingPartScreenWidth != 0) {
            resolveOutwardDevice(mscFoldDisp)
        } else {
            resolveInwardDevice(mscFoldDisp)
        }
    }

    /**
     * Inward layout: index 0 is the main height, index 2 the main width, and indices 4 and 5 the
     * full width and height. Index 3 is not read, there is no sub screen, and the real full height
     * equals the full height.
     */
    private fun resolveInwardDevice(mscFoldDisp: Array<String>) {
        try {
            screenFoldMainHeight = mscFoldDisp[MAGIC_NUMBER_0].toInt()
            screenFoldEdgeWidth = mscFoldDisp[MAGIC_NUMBER_1].toInt()
            screenFoldMainWidth = mscFoldDisp[MAGIC_NUMBER_2].toInt()
            screenFoldFullWidth = mscFoldDisp[MAGIC_NUMBER_4].toInt()
            screenFoldFullHeight = mscFoldDisp[MAGIC_NUMBER_5].toInt()
            screenFoldRealFullHeight =
                screenFoldFullHeight
            screenFoldSubWidth = 0
            if (mscFoldDisp.size == FOLD_DEVICE_NOT_FIX_RESOLUTION) {
                screenFoldMainLogicalHeight =
                    mscFoldDisp[MAGIC_NUMBER_6].toInt()
                screenFoldMainLogicalWidth = mscFoldDisp[MAGIC_NUMBER_7].toInt()
            }
            isFoldableDevice = true
        } catch (nfe: NumberFormatException) {
            Logger.w(TAG, "prop parameter not valid!")
            isFoldableDevice = false
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * come after every property. Placed earlier, their defaults would overwrite the parsed values.
     * Screen size is resolved first because resolveMaxScreenSize depends on isFoldableDevice.
     */
    init {
        resolveScreenSize()
        resolveMaxScreenSize()
    }

    fun string2Int(str: String): Int {
        return string2Int(str, 0)
    }
    /**
     * Empty input or a non-number yields defaultValue, and the non-number case is logged, so
     * callers never see NumberFormatException.
     */
    fun string2Int(str: String, defaultValue: Int): Int {
        var intValue = defaultValue
        if (!TextUtils.isEmpty(str)) {
            try {
                intValue = str.toInt()
            } catch (e: NumberFormatException) {
                intValue = defaultValue
                Logger.e(TAG, "string2Int NumberFormatException, str:$str")
            }
        }
        return intValue
    }
}
