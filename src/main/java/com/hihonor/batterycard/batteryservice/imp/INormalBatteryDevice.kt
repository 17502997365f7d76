package com.hihonor.batterycard.batteryservice.imp

interface INormalBatteryDevice {
    /**
     * @return 蓝牙地址
     */
    val deviceAddress: String

    /**
     * @return 设备主类型
     */
    val batteryMajorType: Int

    /**
     * @return 设备类型
     */
    val batteryDeviceType: Int

    /**
     * @return 电量值
     */
    val normalBatteryValue: Int

    /**
     * @return 是否有效设备
     */
    val isEfficientDevice: Boolean

    /**
     * @return 是否充电状态
     */
    val isNormalBatteryCharge: Boolean
}
