/*
 * Turns Bluetooth device battery readings into BluetoothDeviceData rows for display, each with a
 * name, a display type, a level, a charge marker (48 when charging, 32 otherwise) and a priority.
 * Readings come in two ways. device2BatteryDeviceByHfp reads vendor battery info by reflection and
 * builds Normal, Pencil or Multi battery devices, and batteryDevice2ShowData maps those to rows.
 * convertDeviceBattery maps a DeviceBattery level list instead, chosen by a configured show type.
 * Three SparseArray tables, fixed when the singleton is built, give icons and priorities per type
 * code.
 */
package com.hihonor.batterycard.batteryservice.factory

import android.annotation.SuppressLint
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.util.SparseArray
import androidx.annotation.DrawableRes
import com.hihonor.batterycard.batteryservice.BatteryServiceManager
import com.hihonor.batterycard.batteryservice.L
import com.hihonor.batterycard.batteryservice.manager.BluetoothDeviceManager
import com.hihonor.batterycard.batteryservice.model.BluetoothDeviceData
import com.hihonor.batterycard.batteryservice.model.DeviceBattery
import com.hihonor.batterycard.batteryservice.model.MultiBatteryDevice
import com.hihonor.batterycard.batteryservice.model.MultiDeviceBatteryInfo
import com.hihonor.batterycard.batteryservice.model.NormalBatteryDevice
import com.hihonor.batterycard.batteryservice.model.PencilBatteryDevice
import com.hihonor.batterycard.batteryservice.utils.BlueIconUtil
import com.hihonor.batterycard.batteryservice.utils.BluetoothDeviceUtil
import com.hihonor.batterycard.batteryservice.utils.DeviceComparator
import com.hihonor.batterycard.batteryservice.utils.addAndCheck
import com.hihonor.batterycard.batteryservice.utils.isValidDevice
import com.hihonor.batterycard.batteryservice.utils.toNearestInt
import com.hihonor.batterycore.services.R
import com.hihonor.batterycore.services.utils.NumberUtils
import com.hihonor.servicecore.utils.DeviceUtils
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * description :蓝牙设备工厂
 */
class BatteryDeviceFactory private constructor() {

    /**
     * Maps a display type code, as returned by deviceType2CusType or a configured showType, to a
     * drawable; getDeviceTypeIcon reads it and falls back to 0 for codes not listed.
     */
    @SuppressLint("UseSparseArrays")
    private val drawResArray: SparseArray<Int> = SparseArray<Int>(12).apply {
        put(80, R.drawable.ic_glasses) //0x50 眼镜
        put(48, R.drawable.ic_battery_box_new) //0x30 盒子
        put(49, R.drawable.ic_headset_left) //0x31 左耳
        put(50, R.drawable.ic_headset_right) //0x32 右耳
        put(51, R.drawable.ic_headset_left_right) //0x33 左右耳
        put(32, R.drawable.ic_headphone)  //耳机     //0x20
        put(33, R.drawable.ic_headphone) //耳机  //0x21
        put(34, R.drawable.ic_halter_heard)  //颈挂式耳机  //0x22
        put(64, R.drawable.ic_pencil_filled)  //手写笔   //0x40
        put(96, R.drawable.ic_watch) //0x60 手表
        put(112, R.drawable.ic_wristband)  //0x70 手环
        put(113, R.drawable.ic_ring) //戒指   0x71
        put(35, R.drawable.ic_loudspeaker)  //喇叭   //0x23
        put(160, R.drawable.ic_peripheral_keyboard)  //外挂键盘 0xA0
        put(0, R.drawable.ic_bluetooth)  //其他设备
        // Chosen once, when the singleton is built, so the icon for 128 does not follow later
        // changes to DeviceUtils.isTablet().
        put(
            128,
            if (DeviceUtils.isTablet()) R.drawable.ic_f_battery_pad else R.drawable.ic_phone
        ) //0x80 手机/平板
        put(144, R.drawable.ic_permission_tips) //0x90
    }

    /**
     * Priorities keyed by Bluetooth class values; getDevicePriority looks up the major class first
     * and the device class second.
     */
    @SuppressLint("UseSparseArrays")
    private val typeResArray: SparseArray<Int> = SparseArray<Int>(12).apply {
        put(BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED, 1)  //0x0400
        put(BluetoothClass.Device.Major.MISC, 1)  //0x0000
        put(BluetoothClass.Device.WEARABLE_GLASSES, 3)  //0x0714
        put(BluetoothClass.Device.WEARABLE_WRIST_WATCH, 4) //0x0704
    }

    /**
     * Priorities keyed by display type; 99 is the value for type 0 and also the default
     * getDevicePriorityByMajorShowType returns for codes not listed.
     */
    @SuppressLint("UseSparseArrays")
    private val showTypeResArray: SparseArray<Int> = SparseArray<Int>(12).apply {
        put(0, 99)
        put(32, 1)  //0x20
        put(48, 1)  //0x30
        put(49, 1)  //0x31
        put(50, 1)  //0x32
        put(51, 1)  //0x33
        put(64, 2)   //0x40 Pencil
        put(80, 4)  //0x50
        put(96, 5)  //0x60
        put(112, 6)  //0x70
        put(113, 6) //戒指
        put(160, 7)  //0xa0
        put(35, 2)  //0x23
        put(128, 0)  //0x80
    }

    companion object {
        /**
         * The constructor is private, so this lazily built instance is the only one; SYNCHRONIZED
         * mode makes the first concurrent callers share one object.
         */
        val instance: BatteryDeviceFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BatteryDeviceFactory()
        }
    }

    //厂商蓝牙扩展类，只能通过反射获取
    private val hwBluetoothDeviceEx: Class<*> by lazy {
        // The class is loaded by name on first use; if Class.forName throws, the lazy value stays
        // unset and the next access tries again, with the error surfacing inside the callers' try
        // blocks.
        Class.forName(DeviceUtils.EM_VENDOR + ".android.bluetooth.HwBluetoothDeviceEx")
    }

    /**
     * Holds the reflective accessors and static constants (TYPE_*, CHARGE_STATE_ON,
     * HW_BATTERY_INFO_STR_UNKNOWN) read by getMultiDeviceBatteryInfo and
     * device2BatteryDeviceByHfp.
     */
    private val hwDeviceBatteryInfo: Class<*> by lazy {
        Class.forName(DeviceUtils.EM_VENDOR + ".android.bluetooth.HwDeviceBatteryInfo")
    }

    /**
     * 判断电量是否有效
     * @param value 电量数值，范围1-100表示有效，小于1表示无效
     * @return Boolean值，true表示电量有效，false表示电量无效
     */
    fun isBatteryValid(value: Int): Boolean {
        // Inclusive range, so 0, the default the convert* helpers fall back to, and any value
        // above 100 are both rejected.
        return value in 1..100
    }

    /**
     * Builds the left/right earbud rows plus one box row for a multi battery device; -1 marks a
     * missing side.
     */
    private fun batteryMulti2TWSData(
        dataList: MutableList<BluetoothDeviceData>,
        multiDeviceBattery: MultiBatteryDevice,
        priority: Int
    ) {
        val leftValue = multiDeviceBattery.leftBatteryValue
        val rightValue = multiDeviceBattery.rightBatteryValue

        // When the sides differ by at most 10 points, one combined row is shown instead of two.
        if (abs(leftValue - rightValue) <= 10) {
            // 电量差值小于阈值,显示一个电量
            val maxValue = max(leftValue, rightValue)
            val minValue = min(leftValue, rightValue)
            // The lower level is shown unless it is missing: left 80, right 75 gives 75; left -1,
            // right 5 gives a difference of 6, so finalValue is 5.
            val finalValue = if (minValue >= 0) minValue else maxValue
            // A side already at 100 does not count as charging, so a full earbud on its charger
            // shows as not charging.
            val isChargeLeft =
                leftValue != 100 && multiDeviceBattery.isLeftBatteryCharge
            val isChargeRight =
                rightValue != 100 && multiDeviceBattery.isRightBatteryCharge

            // 51 when both sides report a level, 49 when only the left does, else 50; the -1, 5
            // example above gives 50.
            val type = if (leftValue >= 0 && rightValue >= 0) {
                51
            } else if (leftValue >= 0) {
                49
            } else {
                50
            }

            BluetoothDeviceData(
                multiDeviceBattery.name, type, finalValue,
                if (isChargeLeft || isChargeRight) {
                    48
                } else {
                    32
                }, priority
            ).apply {
                dataList.addAndCheck(this)
            }
        } else {
            // 电量差值大于阈值,显示左右两个电量
            BluetoothDeviceData(
                multiDeviceBattery.name,
                49, leftValue,
                if (multiDeviceBattery.isLeftBatteryCharge) {
                    48
                } else {
                    32
                }, priority
            ).apply {
                dataList.addAndCheck(this)
            }
            BluetoothDeviceData(
                multiDeviceBattery.name,
                50, rightValue,
                if (multiDeviceBattery.isRightBatteryCharge) {
                    48
                } else {
                    32
                }, priority
            ).apply {
                dataList.addAndCheck(this)
            }
        }

        //盒子单独一个系列
        BluetoothDeviceData(
            multiDeviceBattery.name,
            48,
            multiDeviceBattery.chargerBatteryValue,
            if (multiDeviceBattery.isChargerBatteryCharge) {
                48
            } else {
                32
            },
            priority
        ).apply {
            // The box row is appended on every call, even when chargerBatteryValue is -1.
            dataList.addAndCheck(this)
        }
    }

    /**
     * Averages both sides when both are above 0 and rounds with toNearestInt, e.g. 81 and 86 gives
     * 83.5 before rounding; otherwise takes the larger, so 0 and 70 gives 70 and -1 and -1 gives
     * -1.
     */
    private fun getEfficientLRLevel(left: Int, right: Int): Int {
        val minValue = if (left > 0 && right > 0) {
            //都大于0
            ((left + right) * 0.5f).toNearestInt()
        } else {
            max(left, right)
        }
        // Caps the result at 100; there is no lower clamp, so -1 can pass through.
        return min(minValue, 100)
    }

    private fun batteryMulti2GlassesData(
        dataList: MutableList<BluetoothDeviceData>,
        majorType: Int,
        multiDeviceBattery: MultiBatteryDevice, priority: Int
    ) {
        val level = getEfficientLRLevel(
            multiDeviceBattery.leftBatteryValue, multiDeviceBattery.rightBatteryValue
        )
        // One glasses row at the combined left/right level; its charge marker comes from the left
        // side only.
        BluetoothDeviceData(
            multiDeviceBattery.name, majorType, level,
            if (multiDeviceBattery.isLeftBatteryCharge) {
                48
            } else {
                32
            },
            priority
        ).apply {
            dataList.addAndCheck(this)
        }

        //盒子系列
        BluetoothDeviceData(
            multiDeviceBattery.name,
            48,
            multiDeviceBattery.chargerBatteryValue,
            if (multiDeviceBattery.isChargerBatteryCharge) {
                48
            } else {
                32
            },
            priority
        ).apply {
            // As in the earbud case, the box row is added whatever its level.
            dataList.addAndCheck(this)
        }
    }

    /**
     * Picks the row layout from the display type found by deviceType2CusType: glasses, fixed-pair
     * headsets, speakers, and everything else treated as left/right earbuds.
     */
    private fun batteryMulti2ShowData(
        majorType: Int,
        multiDeviceBattery: MultiBatteryDevice,
        priority: Int,
        dataList: MutableList<BluetoothDeviceData>
    ) {
        when (majorType) {
            80 -> {
                batteryMulti2GlassesData(dataList, majorType, multiDeviceBattery, priority)
            }

            // Types 33 and 34 get one row at the combined level, marked charging if either side
            // charges.
            33,
            34 -> {
                //固定左右耳
                val level = getEfficientLRLevel(
                    multiDeviceBattery.leftBatteryValue, multiDeviceBattery.rightBatteryValue
                )
                BluetoothDeviceData(
                    multiDeviceBattery.name, majorType,
                    level,
                    if (multiDeviceBattery.isLeftBatteryCharge
                        || multiDeviceBattery.isRightBatteryCharge
                    ) {
                        48
                    } else {
                        32
                    },
                    priority
                ).apply {
                    dataList.addAndCheck(this)
                }
            }

            // Speakers use the device's single normal battery value, not the left/right values.
            35 -> {
                BluetoothDeviceData(
                    multiDeviceBattery.name, majorType,
                    multiDeviceBattery.normalBatteryValue,
                    if (multiDeviceBattery.isNormalBatteryCharge) {
                        48
                    } else {
                        32
                    },
                    priority
                ).apply {
                    dataList.addAndCheck(this)
                }
            }

            else -> {
                // Includes 32, 0 and the -1 returned when the device has no Bluetooth class.
                batteryMulti2TWSData(dataList, multiDeviceBattery, priority)
            }
        }
    }

    /**
     * Reads left, right and charger levels and charge states from a vendor battery info object via
     * reflection, using the class's static TYPE_* fields as the slot keys.
     */
    private fun getMultiDeviceBatteryInfo(batteryInfo: Any?): MultiDeviceBatteryInfo? {
        return try {
            val valueGetMethod = hwDeviceBatteryInfo.getMethod("getBatteryValue", Int::class.java)
            val stateGetMethod = hwDeviceBatteryInfo.getMethod("getChargeState", Int::class.java)
            // The charge state of each slot is compared with this constant; any other state means
            // not charging.
            var stateCodes = hwDeviceBatteryInfo.getField("CHARGE_STATE_ON").get(null) as Int
            var leftValue =
                valueGetMethod.invoke(batteryInfo, hwDeviceBatteryInfo.getField("TYPE_TWS_DEVICE_LEFT")
                    .get(null)) as Int
            leftValue = if (leftValue == 255) -1 else leftValue//不存在为-1，取值范围应该是0-100，255为未知，屏蔽掉
            // Left charging is true only when its reported state equals CHARGE_STATE_ON.
            val leftState = stateGetMethod.invoke(
                batteryInfo, hwDeviceBatteryInfo
                    .getField("TYPE_TWS_DEVICE_LEFT").get(null)
            ) as Int == stateCodes
            var rightValue =
                valueGetMethod.invoke(batteryInfo, hwDeviceBatteryInfo.getField("TYPE_TWS_DEVICE_RIGHT")
                    .get(null)) as Int
            rightValue = if (rightValue == 255) -1 else rightValue
            val rightState =
                stateGetMethod.invoke(
                    batteryInfo,
                    hwDeviceBatteryInfo.getField("TYPE_TWS_DEVICE_RIGHT").get(null)
                ) as Int == stateCodes
            var chargeValue =
                valueGetMethod.invoke(batteryInfo, hwDeviceBatteryInfo.getField("TYPE_CHARGER").get(null)) as Int
            chargeValue = if (chargeValue == 255) -1 else chargeValue
            val chargeState =
                stateGetMethod.invoke(
                    batteryInfo,
                    hwDeviceBatteryInfo.getField("TYPE_CHARGER").get(null)
                ) as Int == stateCodes
            MultiDeviceBatteryInfo(
                leftValue,
                leftState,
                rightValue,
                rightState,
                chargeValue,
                chargeState
            )
        } catch (e: Exception) {
            // Any reflection or cast failure, including a missing class or field, is logged and
            // yields null, so the caller returns no device.
            L.e("getMultiDeviceBatteryInfo->e:", e.message)
            null
        }
    }

    /**
     * Fetches the vendor battery info for a device and decides whether it is a single or multi
     * battery device; returns null if any step throws.
     */
    fun device2BatteryDeviceByHfp(
        device: BluetoothDevice,
        block: (String.() -> Unit)? = null
    ): NormalBatteryDevice? {
        L.i("getBatteryDevice start")
        try {
            val getHwDeviceBatteryInfo = hwBluetoothDeviceEx.getMethod(
                "getHwDeviceBatteryInfo", BluetoothDevice::class.java
            )

            // Invoked with a null receiver, so getHwDeviceBatteryInfo is called as a static
            // method.
            val any = getHwDeviceBatteryInfo.invoke(null, device)
            val getInfoStr = hwDeviceBatteryInfo.getMethod("getInfoStr")

            val infoStr = getInfoStr.invoke(any)
            val unknownInfoStr = hwDeviceBatteryInfo.getField("HW_BATTERY_INFO_STR_UNKNOWN").get(null)
            // The optional block gets the log line with the device and the raw info string before
            // the choice is made.
            block?.invoke(
                "device2BatteryDevice" +
                        "->device:${BluetoothDeviceUtil.getLogStr(device)},infoStr:$infoStr"
            )
            // Only an info string equal to the class's unknown marker takes the single battery
            // path; any other value, including a non-String, is read as multi battery info.
            return if (infoStr is String && unknownInfoStr is String &&
                TextUtils.equals(infoStr, unknownInfoStr)
            ) {
                //未知的多电量信息，按单电量设备处理
                if (BluetoothDeviceUtil.getDeviceBatteryDeviceType(device) == 1308) {
                    // Device type 1308 gets the pencil model, which batteryDevice2ShowData routes
                    // to BluetoothDeviceManager.getPencilBatteryData.
                    PencilBatteryDevice(device)
                } else {
                    NormalBatteryDevice(device)
                }
            } else {
                // Null when getMultiDeviceBatteryInfo fails, so the whole call then returns null.
                getMultiDeviceBatteryInfo(any)
                    ?.let { MultiBatteryDevice(device, it) }
            }
        } catch (e: Throwable) {
            // Catches Throwable rather than Exception, so linkage errors from the reflective calls
            // also end as null.
            L.e(e, "device2BatteryDevice")
            return null
        }
    }

    /**
     * AUDIO_VIDEO_UNCATEGORIZED 类型的有效设备最多只允许2个展示
     */
    fun filterBatteryDevice(
        it: List<NormalBatteryDevice>
    ): List<@JvmSuppressWildcards NormalBatteryDevice> {
        // Keeps input order and every item, except that valid AUDIO_VIDEO_UNCATEGORIZED devices
        // beyond the first two are dropped; invalid ones of that class are kept.
        val listTemp = ArrayList<NormalBatteryDevice>()
        DeviceComparator.toLoggerInfo()
        var cnt = 0
        it.forEach { item ->
            if (item.batteryMajorType == BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED
                && item.isValidDevice()
            ) {
                if (cnt < 2) {
                    cnt++
                    listTemp.add(item)
                }
            } else {
                listTemp.add(item)
            }
        }
        return listTemp
    }

    /**
     * 将电池设备转换为展示数据
     */
    fun batteryDevice2ShowData(
        dataList: List<@JvmSuppressWildcards NormalBatteryDevice>
    ): MutableList<@JvmSuppressWildcards BluetoothDeviceData> {
        // Produces the rows for each device in input order; one device may give several rows, such
        // as earbuds plus a box.
        val list = ArrayList<BluetoothDeviceData>()
        dataList.forEach { item ->
            val majorType = deviceType2CusType(item)
            // Two priorities: one from the item's majorType via the display table, one from its
            // Bluetooth classes via typeResArray.
            val devicePriority = instance.getDevicePriorityByMajorShowType(item.majorType)
            val deviceBigPriority = instance.getDevicePriority(item.batteryMajorType, item.batteryDeviceType)
            var priority = devicePriority
            // The display priority is kept unless either lookup gave 99; then the lower wins, e.g.
            // 99 and 4 gives 4, while 1 and 3 keeps 1.
            if (deviceBigPriority == 99 || priority == 99) {
                priority = min(deviceBigPriority, priority)
            }
            // Multi battery devices are tested first, then pencils; everything else is a single
            // battery device.
            if (item is MultiBatteryDevice) {
                L.i("MultiBatteryDevice $item")
                batteryMulti2ShowData(majorType, item, priority, list)
            } else if (item is PencilBatteryDevice) {
                L.i("PencilBatteryDevice $item")
                // Pencil rows come from BluetoothDeviceManager and ignore the priority worked out
                // above.
                BluetoothDeviceManager.getPencilBatteryData(item).apply {
                    list.addAndCheck(this)
                }
            } else {
                if (majorType == 80) {
                    //Category: Glasses 这里有些眼镜的数据推送的是单独数据
                    L.i("单电量眼镜 $item")
                    BluetoothDeviceData(
                        item.name, majorType, item.normalBatteryValue,
                        if (item.isNormalBatteryCharge) {
                            48
                        } else {
                            32
                        },
                        priority
                    ).apply {
                        list.addAndCheck(this)
                    }
                } else {
                    //0x0000
                    if (item.batteryMajorType == BluetoothClass.Device.Major.MISC) {
                        // A MISC class single battery device is shown as type 48, the same type as
                        // a charging box.
                        L.i("Major.MISC 单电量盒子 $item")
                        BluetoothDeviceData(
                            item.name, 48,
                            item.normalBatteryValue,
                            if (item.isNormalBatteryCharge) {
                                48
                            } else {
                                32
                            },
                            priority
                        ).apply {
                            list.addAndCheck(this)
                        }
                    } else {
                        L.i("单电量其他设备 $item")
                        // Other single battery devices keep their display type, which may be 0 or
                        // -1.
                        BluetoothDeviceData(
                            item.name, majorType, item.normalBatteryValue,
                            if (item.isNormalBatteryCharge) {
                                48
                            } else {
                                32
                            },
                            priority
                        ).apply {
                            list.addAndCheck(this)
                        }
                    }
                }
            }
        }
        return list
    }

    /**
     * 将设备类型转换为自定义展示类型，优先使用配置中的 showType
     */
    @SuppressLint("MissingPermission")
    private fun deviceType2CusType(item: NormalBatteryDevice): Int {
        // Returns the display type for a device: a positive configured showType wins, otherwise
        // the Bluetooth classes decide.
        val mDevice: BluetoothDevice = item.device
        // Without a Bluetooth class the result is -1 and the config is never consulted.
        val bluetoothClass: BluetoothClass = mDevice.bluetoothClass ?: return -1
        val deviceClass = bluetoothClass.deviceClass
        // The first matching config's showType is read as a hexadecimal string; a missing view
        // model, config or match leaves it null.
        val showType =
            BatteryServiceManager.vm?.config?.doMatchingBatteryDevices(item.name)
                ?.takeIf { it.hasMatchingResult() }
                ?.let { NumberUtils.str2IntHexadecimal(it.matchingConfigs?.get(0)?.showType) }
        if (showType != null && showType > 0) {
            return showType
        }
        return when (item.batteryMajorType) {
            BluetoothClass.Device.Major.MISC -> {
                0
            }

            BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED -> {
                // Headsets and headphones become glasses (80) when the name contains EYEWEAR,
                // ignoring case, and plain earphones (32) otherwise.
                if (item.batteryDeviceType == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET
                    || item.batteryDeviceType == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES
                ) {
                    // 电池名称包含EYEWEAR
                    if (item.name.contains("EYEWEAR", true)) {
                        80
                    } else {
                        //耳机
                        32
                    }
                } else if (BlueIconUtil.doesClassMatch(bluetoothClass, 0)
                    || BlueIconUtil.doesClassMatch(bluetoothClass, 1)
                ) {
                    //固定左右耳
                    34
                } else {
                    0
                }
            }

            // A batteryMajorType of 1038 maps straight to type 64.
            1038 -> { //0x040E
                64
            }

            // Peripherals: device type 1308 maps to 64 and keyboards to 160; other peripherals get
            // 0.
            BluetoothClass.Device.Major.PERIPHERAL -> {
                when (item.batteryDeviceType) {
                    1308 -> 64 //手写笔
                    BluetoothClass.Device.PERIPHERAL_KEYBOARD -> 160 //外挂键盘
                    else -> 0
                }
            }

            BluetoothClass.Device.Major.WEARABLE -> {
                when (item.batteryDeviceType) {
                    BluetoothClass.Device.WEARABLE_WRIST_WATCH -> {
                        // 手表
                        96
                    }

                    BluetoothClass.Device.WEARABLE_GLASSES -> {
                        // 眼镜
                        80
                    }

                    else -> {
                        0
                    }
                }
            }

            else -> {
                // Any other major class becomes 34 when doesClassMatch reports a match for 0 or 1,
                // else 0.
                if (BlueIconUtil.doesClassMatch(bluetoothClass, 0)
                    || BlueIconUtil.doesClassMatch(bluetoothClass, 1)
                ) {
                    //固定左右耳
                    34
                } else {
                    0
                }
            }
        }
    }

    /**
     * major 取不到时再按 deviceType 取优先级
     */
    fun getDevicePriority(major: Int, deviceType: Int): Int {
        // Falls back to the device class only when the major class is not in the table; e.g. a
        // WEARABLE major with a wrist-watch device class gives 4, and no match gives 99.
        val firstTempValue = typeResArray.get(major, -1)
        return when (firstTempValue) {
            -1 -> {
                typeResArray.get(deviceType, 99)
            }

            else -> {
                typeResArray.get(major, 99)
            }
        }
    }

    /**
     * 根据小类型优先 majorShowType
     */
    fun getDevicePriorityByMajorShowType(major: Int): Int {
        // Lower values come first; unknown types get 99.
        return showTypeResArray.get(major, 99)
    }

    @DrawableRes
    fun getDeviceTypeIcon(deviceType: Int): Int {
        // 0 means no drawable for that type.
        return drawResArray.get(deviceType, 0)
    }

    /**
     * Maps a DeviceBattery to rows by its configured showType; types other than 32 to 35, or no
     * config match, give an empty list.
     */
    fun convertDeviceBattery(deviceBattery: DeviceBattery): List<BluetoothDeviceData> {
        val list = ArrayList<BluetoothDeviceData>()
        val showType =
            BatteryServiceManager.vm?.config?.doMatchingBatteryDevices(deviceBattery.name)
                ?.takeIf { it.hasMatchingResult() }
                ?.matchingConfigs?.get(0)?.showType?.let { NumberUtils.str2IntHexadecimal(it) }
        // The showType is parsed from a hexadecimal string, so a config value meant to give 32 to
        // 35 must be written in hex.
        when (showType) {
            //正常耳机
            32 -> {
                convertNormalHeadset(deviceBattery, list)
            }

            //玩家耳机
            33 -> {
                convertHeaderHeadset(deviceBattery, list)
            }

            //颈挂式耳机
            34 -> {
                convertHalterHeadset(deviceBattery, list)
            }

            //扬声器
            35 -> {
                convertLoudspeaker(deviceBattery, list)
            }

            else -> {
            }
        }
        return list
    }

    /**
     * Speaker: one row from slot 0, fixed priority 2.
     */
    private fun convertLoudspeaker(
        deviceBattery: DeviceBattery,
        list: java.util.ArrayList<BluetoothDeviceData>
    ) {
        // A missing slot or any read failure leaves 0, which isBatteryValid rejects, so no row is
        // added.
        var battery = 0
        try {
            battery = deviceBattery.batteryPercent.batteryLevels[0]
        } catch (ignored: Exception) {
            //异常抛出来直接塞0
        }
        var charge = 0 //0表示未充电；1表示充电
        try {
            charge = deviceBattery.batteryPercent.chargeStates[0]
        } catch (ignored: Exception) {
            //异常抛出来直接塞未充电
        }
        // Rows here go straight into the list with add, not addAndCheck.
        if (isBatteryValid(battery)) {
            BluetoothDeviceData(
                deviceBattery.name,
                35,
                battery,
                if (charge == 1) {
                    48
                } else {
                    32
                },
                2
            ).apply { list.add(this) }
        }
    }

    /**
     * Same layout as the speaker case, from slot 0, but shown as type 33.
     */
    private fun convertHeaderHeadset(
        deviceBattery: DeviceBattery,
        list: java.util.ArrayList<BluetoothDeviceData>
    ) {
        var battery = 0
        try {
            battery = deviceBattery.batteryPercent.batteryLevels[0]
        } catch (ignored: Exception) {
            //异常抛出来直接塞0
        }
        var charge = 0 //0表示未充电；1表示充电
        try {
            charge = deviceBattery.batteryPercent.chargeStates[0]
        } catch (ignored: Exception) {
            //异常抛出来直接塞未充电
        }
        if (isBatteryValid(battery)) {
            BluetoothDeviceData(
                deviceBattery.name,
                33,
                battery,
                if (charge == 1) {
                    48
                } else {
                    32
                },
                2
            ).apply { list.add(this) }
        }
    }

    /**
     * Same slot 0 reading as the speaker case, shown as type 34.
     */
    private fun convertHalterHeadset(
        deviceBattery: DeviceBattery,
        list: java.util.ArrayList<BluetoothDeviceData>
    ) {
        //索引0,使用电量
        var battery = 0
        try {
            battery = deviceBattery.batteryPercent.batteryLevels[0]
        } catch (ignored: Exception) {
            //异常抛出来直接塞0
        }
        var charge = 0 //0表示未充电；1表示充电
        try {
            charge = deviceBattery.batteryPercent.chargeStates[0]
        } catch (ignored: Exception) {
            //异常抛出来直接塞未充电
        }
        if (isBatteryValid(battery)) {
            BluetoothDeviceData(
                deviceBattery.name,
                34,
                battery,
                if (charge == 1) {
                    48
                } else {
                    32
                },
                2
            ).apply { list.add(this) }
        }
    }

    /**
     * Slots 0 and 1 are the left and right earbuds and slot 2 is the box; all rows use priority 1.
     */
    private fun convertNormalHeadset(
        deviceBattery: DeviceBattery,
        list: java.util.ArrayList<BluetoothDeviceData>
    ) {
        var battery1 = 0
        try {
            battery1 = deviceBattery.batteryPercent.batteryLevels[0]
        } catch (ignored: Exception) {
            //异常抛出来直接塞0
        }
        var charge1 = 0 //0表示未充电；1表示充电
        try {
            charge1 = deviceBattery.batteryPercent.chargeStates[0]
        } catch (ignored: Exception) {
            //异常抛出来直接塞未充电
        }
        var battery2 = 0
        try {
            battery2 = deviceBattery.batteryPercent.batteryLevels[1]
        } catch (ignored: Exception) {
            //异常抛出来直接塞0
        }
        var charge2 = 0 //0表示未充电；1表示充电
        try {
            charge2 = deviceBattery.batteryPercent.chargeStates[1]
        } catch (ignored: Exception) {
            //异常抛出来直接塞未充电
        }

        // Both sides must be valid and within 10 points to merge; if one side is invalid, the
        // other is shown alone.
        if (isBatteryValid(battery1) && isBatteryValid(battery2) && abs(battery1 - battery2) <= 10
        ) {
            // 电量差值小于阈值,显示一个电量
            val charging = if ((charge1) == 1 || (charge2 == 1)) {
                48
            } else {
                32
            }
            // Integer average that drops the fraction: 75 and 82 gives 78.
            BluetoothDeviceData(
                deviceBattery.name,
                51,
                (battery1 + battery2) / 2,
                charging,
                1
            ).apply { list.add(this) }
        } else {
            // 电量差值大于阈值,显示左右两个电量
            if (isBatteryValid(battery1)) {
                //左
                BluetoothDeviceData(
                    deviceBattery.name,
                    49, battery1,
                    if (charge1 == 1) {
                        48
                    } else {
                        32
                    },
                    1
                ).apply { list.add(this) }
            }
            // Each side is checked on its own, so a gap above 10 gives two rows and one invalid
            // side gives one.
            if (isBatteryValid(battery2)) {
                //右
                BluetoothDeviceData(
                    deviceBattery.name,
                    50, battery2,
                    if (charge2 == 1) {
                        48
                    } else {
                        32
                    },
                    1
                ).apply { list.add(this) }
            }
        }

        // The box slot is read after the earbud rows, so its row always comes last.
        var battery3 = 0
        try {
            battery3 = deviceBattery.batteryPercent.batteryLevels[2]
        } catch (ignored: Exception) {
            //异常抛出来直接塞0
        }
        var charge3 = 0 //0表示未充电；1表示充电
        try {
            charge3 = deviceBattery.batteryPercent.chargeStates[2]
        } catch (ignored: Exception) {
            //异常抛出来直接塞未充电
        }

        // Unlike the multi battery path, the box row is added only when its level is in 1..100.
        if (isBatteryValid(battery3)) {
            BluetoothDeviceData(
                deviceBattery.name,
                48,
                battery3,
                if (charge3 == 1) {
                    48
                } else {
                    32
                },
                1
            ).apply { list.add(this) }
        }
    }
}
