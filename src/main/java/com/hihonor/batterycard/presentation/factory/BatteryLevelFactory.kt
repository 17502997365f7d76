/*
 * Maps a battery level number to one of the status-bar battery drawables. It checks a descending
 * chain of thresholds, and each DeviceLevel value acts as the exclusive lower bound of its band.
 * The single shared instance holds no state, so calls depend only on their argument.
 */
package com.hihonor.batterycard.presentation.factory

import androidx.annotation.DrawableRes
import com.hihonor.batterycard.R

/**
 * 电池电量策略工厂类
 *
 */
class BatteryLevelFactory private constructor() {

    /**
     * Built lazily once under synchronization. The factory has no fields, so sharing it carries no
     * state.
     */
    companion object {
        /**
         * 单例模式下的工厂对象
         */
        val instance: BatteryLevelFactory by lazy(
            LazyThreadSafetyMode.SYNCHRONIZED
        ) {
            BatteryLevelFactory()
        }
    }

    /**
     * 电量等级阈值
     */
    object DeviceLevel {
        //逻辑中电量等级1-5%
        const val LEVEL_1_5 = 0

        //逻辑中电量等级6-10%
        const val LEVEL_6_10 = 5

        //逻辑中电量等级11-20%
        const val LEVEL_11_20 = 10

        //逻辑中电量等级21-30%
        const val LEVEL_21_30 = 20

        //逻辑中电量等级31-40%
        const val LEVEL_31_40 = 30

        //逻辑中电量等级41-50%
        const val LEVEL_41_50 = 40

        //逻辑中电量等级51-60%
        const val LEVEL_51_60 = 50

        //逻辑中电量等级61-70%
        const val LEVEL_61_70 = 60

        //逻辑中电量等级71-80%
        const val LEVEL_71_80 = 70

        //逻辑中电量等级81-90%
        const val LEVEL_81_90 = 80

        //逻辑中电量等级91-95%
        const val LEVEL_91_95 = 90

        //逻辑中电量等级96-100%
        const val LEVEL_96_100 = 95

    }

    /**
     * 根据H卡策略获取H卡图片类型
     * @param deviceLevel 策略等级
     */
    @DrawableRes
    fun getDeviceTypeIcon(deviceLevel: Int): Int {
        // Stays null when no branch below matches, which happens for a level of 0 or lower.
        var resId: Int? = null
        when {
            // Branches are tested from the highest threshold down, and the first match wins. 100,
            // or any value above 95, gives the 96–100 icon. Exactly 95 fails `> 95` and lands in
            // the 91–95 band.
            deviceLevel > DeviceLevel.LEVEL_96_100 -> {
                //逻辑中电量等级96-100%
                resId = R.drawable.ic_statusbar_battery_96_100
            }
            deviceLevel > DeviceLevel.LEVEL_91_95 -> {
                //逻辑中电量等级91-95%
                resId = R.drawable.ic_statusbar_battery_91_95

            }
            deviceLevel > DeviceLevel.LEVEL_81_90 -> {
                //逻辑中电量等级81-90%
                resId = R.drawable.ic_statusbar_battery_81_90
            }
            // Boundaries belong to the band below them. For example, 70 is not > 70, so it passes
            // to this 61–70 check and gets that icon.
            deviceLevel > DeviceLevel.LEVEL_71_80 -> {
                //逻辑中电量等级71-80%
                resId = R.drawable.ic_statusbar_battery_71_80

            }
            deviceLevel > DeviceLevel.LEVEL_61_70 -> {
                //逻辑中电量等级61-70%
                resId = R.drawable.ic_statusbar_battery_61_70
            }
            deviceLevel > DeviceLevel.LEVEL_51_60 -> {
                //逻辑中电量等级51-60%
                resId = R.drawable.ic_statusbar_battery_51_60
            }
            deviceLevel > DeviceLevel.LEVEL_41_50 -> {
                //逻辑中电量等级41-50%
                resId = R.drawable.ic_statusbar_battery_41_50
            }
            deviceLevel > DeviceLevel.LEVEL_31_40 -> {
                //逻辑中电量等级31-40%
                resId = R.drawable.ic_statusbar_battery_31_40
            }
            deviceLevel > DeviceLevel.LEVEL_21_30 -> {
                //逻辑中电量等级21-30%
                resId = R.drawable.ic_statusbar_battery_21_30
            }
            // A level of 20 fails the `> 20` check above and gets the 11–20 icon here. A level of
            // 11 also lands here.
            deviceLevel > DeviceLevel.LEVEL_11_20 -> {
                //逻辑中电量等级11-20%
                resId = R.drawable.ic_statusbar_battery_11_20
            }
            deviceLevel > DeviceLevel.LEVEL_6_10 -> {
                //逻辑中电量等级6-10%
                resId = R.drawable.ic_statusbar_battery_6_10
            }
            // Levels 1 through 5 reach this branch. 0 and negatives match nothing and leave resId
            // null.
            deviceLevel > 0 -> {
                //逻辑中电量等级1-5%
                resId = R.drawable.ic_statusbar_battery_1_5
            }
        }
        // A return value of 0 means no drawable was chosen, and Android treats resource ID 0 as no
        // resource. Callers must handle that case for levels at or below 0.
        return resId ?: 0
    }
}
