/*
 * Picks a view type for each battery-card item from its adapter type, item count and device data,
 * then inflates the data-binding layout for that view type into a BasePermanentViewHolder.
 * getItemCount sets how many items an adapter shows. getItemViewType chooses each item's view
 * type, and onCreateViewHolder receives that value to pick the layout, so the two `when` blocks
 * must stay in step. The factory holds no fields, so its one shared instance carries no state
 * between calls.
 */
package com.hihonor.batterycard.presentation.factory

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.hihonor.batterycard.R
import com.hihonor.batterycard.domain.model.BluetoothDeviceData
import com.hihonor.batterycard.presentation.adapter.BasePermanentViewHolder

/**
 * 电量适配器Face模型工厂对象
 */
class BatteryAdapterFactory private constructor() {

    /**
     * The lazy block runs once on first access. SYNCHRONIZED mode means concurrent first callers
     * still get a single BatteryAdapterFactory.
     */
    companion object {
        /**
         * 单例模式下的工厂对象
         */
        val instance: BatteryAdapterFactory by lazy(
            LazyThreadSafetyMode.SYNCHRONIZED
        ) {
            BatteryAdapterFactory()
        }
    }

    /**
     * 电量卡片在各个适配器的视图类型
     */
    object ViewType {
        // 当广告模块没有数据返回时显示，卡片可折叠，不可置顶
        const val TYPE_LEAST_ONE = 16
        // 当广告模块没有数据返回时显示，卡片可折叠，不可置顶,包含广告区域
        const val TYPE_LEAST_OTHER = 17
        // 常规状态，卡片可折叠，不可置顶
        const val TYPE_MID = 48
        //常规状态，没有授权的情况下蓝牙权限
        const val TYPE_MID_PERMISSION = 80
        // 两个端同时连接时候显示，卡片可折叠，不可置顶
        const val TYPE_MIN_ONE = 32
        // 一个手机一个耳机连接时候，卡片可折叠，不可置顶
        const val TYPE_MIN_TWO = 33
        // 大于两个端连接的时候显示，卡片可折叠，不可置顶
        const val TYPE_MIN_MORE = 34
        // 多设备交互出H卡样式，卡片不可折叠、扩展、点击
        const val TYPE_BIG = 64

    }

    //当type=0，特殊样式，不能移动/展开/收缩/滑动展开全部
    //当type=3，电池卡标准4个视图互相切换移动，展开/收缩/滑动展开全部
    //当type=1或者2，卡片样式在0/1/3之间，展开/收缩/滑动展开全部，不展开的时候显示样式为3，展开的时候显示样式为1或者2

    /**
     * 电量卡片各个适配器的类型
     */
    object AdapterType {
        // 多设备交互H卡电量卡片适配器
        const val TYPE_LEAST = 0
        // 两部及以上设备连接时的电量卡片适配器
        const val TYPE_MIN = 1
        // 正常情况下的电量卡片适配器
        const val TYPE_MID = 2
        // 异常或广播通知下的电量卡片适配器
        const val TYPE_BIG = 3
    }

    /**
     * 根据适配器类型获取对应项的视图类型
     * @param adapterType 适配器类型，最小，最大，中等 2~3~1
     * @param dataSize 适配器内数据项的个数,当前多少个数量显示
     * @param data 数据对象,判断显示异常的类型和H卡类型
     */
    fun getItemViewType(
        adapterType: Int,
        dataSize: Int,
        data: BluetoothDeviceData?
    ): Int {
        // Adapter types not listed below fall through to the same showType check as TYPE_MID. Only
        // TYPE_MIN looks at dataSize.
        return when (adapterType) {
            // The choice rests only on dataSize. 1 gives TYPE_MIN_ONE and 2 gives TYPE_MIN_TWO.
            // Any other value, such as 3, 0 or a negative, gives TYPE_MIN_MORE.
            AdapterType.TYPE_MIN ->
                when (dataSize) {
                    2 -> ViewType.TYPE_MIN_TWO
                    1 -> ViewType.TYPE_MIN_ONE
                    else -> ViewType.TYPE_MIN_MORE
                }
            AdapterType.TYPE_MID -> {
                //处理蓝牙权限未授予的卡片
                when (data?.showType) {
                    // When data is null, showType is null and does not match 144, so a null item
                    // falls to TYPE_MID.
                    144 -> ViewType.TYPE_MID_PERMISSION
                    else -> ViewType.TYPE_MID
                }
            }

            AdapterType.TYPE_BIG -> ViewType.TYPE_BIG
            AdapterType.TYPE_LEAST -> {
                // isNullOrEmpty is true for null data as well as an empty name, so both give
                // TYPE_LEAST_ONE. Only a non-empty deviceName gives TYPE_LEAST_OTHER.
                if(data?.deviceName.isNullOrEmpty()) ViewType.TYPE_LEAST_ONE else ViewType.TYPE_LEAST_OTHER
            }
            else -> if (data?.showType == 144) ViewType.TYPE_MID_PERMISSION else ViewType.TYPE_MID
        }
    }

    /**
     * 根据视图类型获取对应项状态的Face-ViewModel模型
     */
    fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): BasePermanentViewHolder {
        // Any viewType not matched here, including values from outside ViewType, inflates the mid
        // layout. Passing false leaves the inflated view unattached to parent.
        val binding: ViewDataBinding = when (viewType) {
            ViewType.TYPE_LEAST_ONE -> DataBindingUtil.inflate(inflater, R.layout.item_view_battery_least_one, parent, false)
            ViewType.TYPE_LEAST_OTHER -> DataBindingUtil.inflate(inflater, R.layout.item_view_battery_least_other, parent, false)
            ViewType.TYPE_MIN_ONE -> DataBindingUtil.inflate(inflater, R.layout.item_view_battery_min_one_new, parent, false)
            ViewType.TYPE_MIN_TWO -> DataBindingUtil.inflate(inflater, R.layout.item_view_battery_min_two_new, parent, false)
            ViewType.TYPE_MIN_MORE -> DataBindingUtil.inflate(inflater, R.layout.item_view_battery_min_more_new, parent, false)
            ViewType.TYPE_BIG -> DataBindingUtil.inflate(inflater, R.layout.item_view_battery_big, parent, false)
            ViewType.TYPE_MID_PERMISSION -> DataBindingUtil.inflate(inflater, R.layout.item_view_battery_mid_permission, parent, false)
            else -> DataBindingUtil.inflate(inflater, R.layout.item_view_battery_mid, parent, false)

        }
        return BasePermanentViewHolder(
            binding
        )
    }

    /**
     * 根据适配器类型获取最大Item Count
     * @param adapterType 适配器类型，最小，最大，中等
     * @param dataSize 适配器内数据项的个数
     */
    fun getItemCount(adapterType: Int, dataSize: Int): Int {
        // For TYPE_MIN, the count maps as 0 to 0, 1 to 1, 2 to 2, and 3 or more to 4, so dataSize
        // 3 also returns 4. A negative dataSize returns 0.
        when (adapterType) {
            AdapterType.TYPE_MIN -> {
                if (dataSize > 2) {
                    return 4
                } else if (dataSize <= 1) {
                    return if (dataSize > 0) 1 else 0
                }
                return 2
            }
            // TYPE_MID ignores dataSize and always reports 4 items. TYPE_BIG reports dataSize
            // unchanged.
            AdapterType.TYPE_MID -> return 4
            AdapterType.TYPE_BIG -> return dataSize
        }
        // Reached for TYPE_LEAST and any unknown adapter type, and returns 2 regardless of
        // dataSize.
        return 2
    }
}
