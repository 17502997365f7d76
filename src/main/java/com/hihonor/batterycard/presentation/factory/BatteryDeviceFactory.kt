/*
 * Turns Bluetooth battery readings into display rows (BluetoothDeviceData) for a battery card, and
 * maps device types to icons and priorities. Devices from the system Bluetooth stack go through
 * device2BatteryDeviceByHfp, then filterBatteryDevice, then batteryDevice2ShowData, which picks a
 * custom show type with deviceType2CusType and fans multi-battery devices out into left, right and
 * case rows. Readings from the battery service go through convertDeviceBattery instead, driven by
 * the show type in a matching config. All paths share the lookup tables filled in the init block;
 * in every row built here the charge flag is 48 for charging and 32 otherwise.
 */
package com.hihonor.batterycard.presentation.factory

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.util.SparseArray
import androidx.annotation.DrawableRes
import com.hihonor.batterycard.R
import com.hihonor.batterycard.batteryservice.BatteryServiceManager
import com.hihonor.batterycard.batteryservice.model.DeviceBattery
import com.hihonor.batterycard.domain.imp.IDeviceTypeHelper
import com.hihonor.batterycard.domain.model.BluetoothDeviceData
import com.hihonor.batterycard.domain.model.MultiBatteryDevice
import com.hihonor.batterycard.domain.model.MultiDeviceBatteryInfo
import com.hihonor.batterycard.domain.model.NormalBatteryDevice
import com.hihonor.batterycard.domain.model.PencilBatteryDevice
import com.hihonor.batterycard.presentation.mananger.BluetoothDeviceManager
import com.hihonor.batterycard.presentation.utils.BlueIconUtil
import com.hihonor.batterycard.presentation.utils.BluetoothDeviceUtil
import com.hihonor.batterycard.presentation.utils.DeviceComparator
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.batterycard.presentation.utils.addAndCheck
import com.hihonor.batterycard.presentation.utils.isValidDevice
import com.hihonor.batterycard.presentation.utils.toNearestInt
import com.hihonor.batterycore.services.utils.NumberUtils
import com.hihonor.servicecore.utils.DeviceUtils
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Singleton: the constructor is private, so all callers, including batteryDevice2ShowData itself,
 * go through instance and share one set of lookup tables.
 */
class BatteryDeviceFactory private constructor(){
    companion object{
        /**
         * SYNCHRONIZED lazy makes the first concurrent callers build only one factory, so the init
         * block fills the tables once.
         */
        val instance: BatteryDeviceFactory by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            BatteryDeviceFactory()
        }
    }

    private var deviceTypeHelper: IDeviceTypeHelper? = null

    /**
     * Maps a custom show type to a drawable resource id; read only by getDeviceTypeIcon.
     */
    @SuppressLint("UseSparseArrays")
    private val drawResArray: SparseArray<Int> = SparseArray(12)
    /**
     * Maps a battery major type or battery device type to a priority; read by getDevicePriority,
     * which tries the major type first.
     */
    @SuppressLint("UseSparseArrays")
    private val typeResArray: SparseArray<Int> = SparseArray(12)
    /**
     * Maps a custom show type to a priority, with 99 as the fallback read by
     * getDevicePriorityByMajorShowType.
     */
    @SuppressLint("UseSparseArrays")
    private val showTypeResArray: SparseArray<Int> = SparseArray(12)

    /**
     * Both vendor classes are loaded on first use only; if Class.forName throws, the lazy value
     * stays unset and is retried on the next access, and the caller's catch block handles the
     * failure.
     */
    private val hwBluetoothDeviceEx: Class<*> by lazy {
        Class.forName("${DeviceUtils.EM_VENDOR}.android.bluetooth.HwBluetoothDeviceEx")
    }
    private val hwDeviceBatteryInfo: Class<*> by lazy {
        Class.forName("${DeviceUtils.EM_VENDOR}.android.bluetooth.HwDeviceBatteryInfo")
    }

    fun bindDeviceTypeHelper(deviceTypeHelper: IDeviceTypeHelper?) {
        this.deviceTypeHelper = deviceTypeHelper
    }

    /**
     * 主类型为1024的有效设备最多保留两个，其余设备全部保留
     * @param it List<NormalBatteryDevice>
     * @return List<NormalBatteryDevice>
     */
    fun filterBatteryDevice(it: List<NormalBatteryDevice>): List<NormalBatteryDevice> {
        // The input order is kept; only the third and later valid devices with batteryMajorType
        // 1024 are dropped, e.g. four such valid devices in a row give the first two, while 1024
        // devices that fail isValidDevice all pass through.
        val filteredList = mutableListOf<NormalBatteryDevice>()
        DeviceComparator.toLoggerInfo()
        var count = 0
        for (item in it) {
            if (item.batteryMajorType == 1024 && item.isValidDevice()) {
                if(count < 2){
                    filteredList.add(item)
                    count++
                }
                // Skips the unconditional add below, so surplus 1024 devices are dropped instead
                // of falling through.
                continue
            }
            filteredList.add(item)
        }
        return filteredList
    }

    /**
     * Each input device yields one row, or several rows for multi-battery devices; the branches
     * are tried in order multi-battery, pencil, show type 80, major type 0, then everything else,
     * so a device matching an earlier branch never reaches a later one.
     */
    fun batteryDevice2ShowData(dataList: List<NormalBatteryDevice>): MutableList<BluetoothDeviceData> {
        val newList = mutableListOf<BluetoothDeviceData>()
        for (item in dataList) {
            val deviceTypeChange = deviceType2CusType(item)
            val majorShowTypePriority = instance.getDevicePriorityByMajorShowType(deviceTypeChange)
            val deviceTypePriority = instance.getDevicePriority(item.batteryMajorType, item.batteryDeviceType)
            // The show-type priority wins unless either lookup missed (99), in which case the
            // smaller one is used. Example: show type 0 gives 99 and major type 1024 gives 1, so
            // the priority is 1; show type 34 gives 1 and major type 1792 with device type 1796
            // gives 4, so the priority stays 1.
            val priority = if(deviceTypePriority == 99 || majorShowTypePriority == 99) min(deviceTypePriority,majorShowTypePriority) else majorShowTypePriority

            L.i("item ${item.name}, priority $priority, item.getMajorType() ${item.majorType}, item.batteryMajorType ${item.batteryMajorType}, item.batteryDeviceType  ${item.batteryDeviceType}, majorShowTypePriority $majorShowTypePriority, deviceTypePriority $deviceTypePriority")

            if (item is MultiBatteryDevice) {
                L.i("MultiBatteryDevice $item")
                batteryMulti2ShowData(deviceTypeChange, item, priority, newList)
                continue
            }
            // Pencil rows are built by BluetoothDeviceManager rather than here, so the computed
            // priority is not passed to them.
            if (item is PencilBatteryDevice) {
                L.i("PencilBatteryDevice $item")
                val pencilData = BluetoothDeviceManager.getPencilBatteryData(item)
                newList.addAndCheck(pencilData)
                continue
            }
            // Tested before the major-type-0 branch, so a config show type of 80 keeps the glasses
            // icon type even when batteryMajorType is 0.
            if (deviceTypeChange == 80) {
                L.i("单电量眼镜 $item")
                val data = BluetoothDeviceData(
                    item.name, deviceTypeChange,
                    item.normalBatteryValue,  if(item.isNormalBatteryCharge) 48 else 32, priority
                )
                newList.addAndCheck(data)
                continue
            }
            // These devices get the fixed show type 48 instead of the computed one, while the
            // priority still comes from the computed type.
            if (item.batteryMajorType == 0) {
                L.i("Major.MISC 单电量盒子 $item")
                val data = BluetoothDeviceData(
                    item.name,
                    48,
                    item.normalBatteryValue, if(item.isNormalBatteryCharge) 48 else 32, priority
                )
                newList.addAndCheck(data)
                continue
            }
            // Fallback single-value row that uses the computed show type as is, including -1 when
            // the device has no Bluetooth class.
            L.i("单电量其他设备 $item")
            val data = BluetoothDeviceData(
                item.name, deviceTypeChange,
                item.normalBatteryValue, if(item.isNormalBatteryCharge) 48 else 32, priority)
            newList.addAndCheck(data)
        }
        return newList
    }

    // config mapped to showType
    fun convertDeviceBattery(deviceBattery: DeviceBattery) :  MutableList<BluetoothDeviceData> {
        // An empty name, no matching config, a missing showType or a value other than 32 to 35 all
        // return an empty list.
        val newList = ArrayList<BluetoothDeviceData>()
        if(TextUtils.isEmpty(deviceBattery.name)) return newList
        // Only the first matching config is used when several match.
        val configBean = BatteryServiceManager.vm?.config?.
        doMatchingBatteryDevices(deviceBattery.name)?.takeIf { it.hasMatchingResult() }?.matchingConfigs?.get(0)
        configBean?.showType?.let {
            // The parsed value selects the converter; each converter appends its rows to newList.
            val change = NumberUtils.str2IntHexadecimal(it)
            when(change) {
                32 -> {
                    convertNormalHeadset(deviceBattery, newList)
                }
                33 ->{
                    convertHeaderHeadset(deviceBattery, newList)
                }
                34 -> {
                    convertHalterHeadset(deviceBattery, newList)
                }
                35 -> {
                    convertLoudspeaker(deviceBattery, newList)
                }
            }
        }
        return newList
    }

    private fun convertLoudspeaker(
        device: DeviceBattery,
        newList: ArrayList<BluetoothDeviceData>,
    ) {
        // A missing list or index falls back to 0, which isBatteryValid rejects, so the row is
        // silently skipped rather than shown as empty.
        var batteryValue = 0
        try{
            batteryValue = device.batteryPercent.batteryValues[0]
        }catch (e: Exception) {
            batteryValue = 0
        }
        var chargeState = 0
        try{
            chargeState = device.batteryPercent.chargeStates[0]
        }catch (e: Exception) {
            chargeState = 0
        }
        // Rows from the service-driven converters carry fixed priorities, 2 here and 1 for the
        // two-earbud case, instead of the table-driven priority used by batteryDevice2ShowData.
        if(isBatteryValid(batteryValue)){
            val data = BluetoothDeviceData(device.name, 35,batteryValue,
                if (chargeState == 1) 48 else 32,
                2
            )
            newList.add(data)
        }
    }

    /**
     * Same single-value pattern as convertLoudspeaker, differing only in the show type 34 written
     * into the row.
     */
    private fun convertHalterHeadset(device: DeviceBattery, newList: ArrayList<BluetoothDeviceData>) {
        var batteryValue = 0
        try{
            batteryValue = device.batteryPercent.batteryValues[0]
        }catch (e: Exception) {
            batteryValue = 0
        }
        var chargeState = 0
        try{
            chargeState = device.batteryPercent.chargeStates[0]
        }catch (e: Exception) {
            chargeState = 0
        }
        if(isBatteryValid(batteryValue)){
            val data = BluetoothDeviceData(device.name, 34,batteryValue,
                if (chargeState == 1) 48 else 32,
                2
            )
            newList.add(data)
        }
    }

    /**
     * Same single-value pattern, with show type 33.
     */
    private fun convertHeaderHeadset(
        device: DeviceBattery,
        newList: ArrayList<BluetoothDeviceData>
    ) {
        var batteryValue = 0
        try{
            batteryValue = device.batteryPercent.batteryValues[0]
        }catch (e: Exception) {
            batteryValue = 0
        }
        var chargeState = 0
        try{
            chargeState = device.batteryPercent.chargeStates[0]
        }catch (e: Exception) {
            chargeState = 0
        }
        if(isBatteryValid(batteryValue)){
            val data = BluetoothDeviceData(device.name, 33,batteryValue,
                if (chargeState == 1) 48 else 32,
                2
            )
            newList.add(data)
        }
    }

    private fun convertNormalHeadset(
        device: DeviceBattery,
        newList: ArrayList<BluetoothDeviceData>
    ) {
        // Indexes 0, 1 and 2 of batteryValues and chargeStates are read as left bud, right bud and
        // case; each missing index becomes 0 and is then treated as invalid.
        var leftBatteryValue = 0
        try{
            leftBatteryValue = device.batteryPercent.batteryValues[0]
        }catch (e: Exception) {
            leftBatteryValue = 0
        }
        var leftChargeState = 0
        try{
            leftChargeState = device.batteryPercent.chargeStates[0]
        }catch (e: Exception) {
            leftChargeState = 0
        }
        var rightBatteryValue = 0
        try{
            rightBatteryValue = device.batteryPercent.batteryValues[1]
        }catch (e: Exception) {
            rightBatteryValue = 0
        }
        var rightChargeState = 0
        try{
            rightChargeState = device.batteryPercent.chargeStates[1]
        }catch (e: Exception) {
            rightChargeState = 0
        }
        // The two buds are merged into one row only when both are valid and within 10 points,
        // using integer division, e.g. 81 and 90 give 85; a gap of 11 or one invalid side produces
        // separate rows.
        if(isBatteryValid(leftBatteryValue) && isBatteryValid(rightBatteryValue) && abs(leftBatteryValue -rightBatteryValue) <=10){
            val data = BluetoothDeviceData(device.name,
                51,
                (leftBatteryValue + rightBatteryValue)/2,
                if (leftChargeState == 1 || rightChargeState == 1) 48 else 32,
                1)
            newList.add(data)
        }else{
            // In the split case each valid side gets its own row, so one reading of 0 leaves only
            // the other side, and two invalid readings leave no bud rows at all.
            if(isBatteryValid(leftBatteryValue)){
                val data = BluetoothDeviceData(device.name, 49,leftBatteryValue,
                    if (leftChargeState == 1) 48 else 32,
                    1
                )
                newList.add(data)
            }
            if(isBatteryValid(rightBatteryValue)){
                val data = BluetoothDeviceData(device.name, 50,rightBatteryValue,
                    if (rightChargeState == 1) 48 else 32,
                    1
                )
                newList.add(data)
            }
        }
        // The case row is added independently of the bud rows, so a valid case reading shows even
        // when neither bud is valid.
        var chargeBatteryValue = 0
        try{
            chargeBatteryValue = device.batteryPercent.batteryValues[2]
        }catch (e: Exception) {
            chargeBatteryValue = 0
        }
        var chargeChargeState = 0
        try{
            chargeChargeState = device.batteryPercent.chargeStates[2]
        }catch (e: Exception) {
            chargeChargeState = 0
        }
        if(isBatteryValid(chargeBatteryValue)){
            val data = BluetoothDeviceData(device.name, 48,chargeBatteryValue,
                if (chargeChargeState == 1 ) 48 else 32,
                1
            )
            newList.add(data)
        }
    }

    /**
     * Valid means 1 to 100 inclusive; 0, the fallback used by the converters, and -1, the unknown
     * marker from getMultiDeviceBatteryInfo, both fail.
     */
    fun isBatteryValid(value: Int): Boolean {
        return value in 1..100
    }

    /**
     * 设备类型转化为自定义设备类型
     * @param item NormalBatteryDevice
     * @return Int
     */
    @SuppressLint("MissingPermission")
    private fun deviceType2CusType(item: NormalBatteryDevice): Int {
        // Without a Bluetooth class the result is -1, which has no entry in either show-type
        // table, so it gets priority 99 and falls into the default branches of the callers.
        val bluetoothClass = item.device.bluetoothClass ?: return -1
        val deviceClass: Int = bluetoothClass.deviceClass
        var majorType =
            BatteryServiceManager.vm?.config?.doMatchingBatteryDevices(item.name)?.takeIf { it.hasMatchingResult() }
                ?.let { NumberUtils.str2IntHexadecimal(it.matchingConfigs?.get(0)?.showType) }
                ?: 0

        // A positive show type from a matching config overrides every class-based rule below; a
        // parse result of 0 or less falls back to them.
        if(majorType > 0) return majorType
        majorType = when (item.batteryMajorType) {
            0 -> {
                0
            }

            1024 -> {
                when (item.batteryDeviceType) {
                    1028, 1048 -> {
                        // The name check is case-insensitive, so both "Eyewear" and "EYEWEAR"
                        // select show type 80, and any other name selects 32.
                        if (item.name.contains("EYEWEAR", ignoreCase = true)) 80 else 32
                    }

                    else -> {
                        // The same class test is repeated in the outer else branch, so both paths
                        // give 34 when BlueIconUtil matches either of the two class ids and 0
                        // otherwise.
                        if (BlueIconUtil.doesClassMatch(bluetoothClass, 0) || BlueIconUtil.doesClassMatch(
                                bluetoothClass,
                                1
                            )
                        ) {
                            34
                        } else {
                            0
                        }
                    }
                }
            }

            1038 -> 64

            1280 -> {
                when (item.batteryDeviceType) {
                    1308 -> 64
                    1344 -> 160
                    else -> {
                        0
                    }
                }
            }

            1792 -> {
                when (item.batteryDeviceType) {
                    1796 -> 96
                    1812 -> 80
                    else -> {
                        0
                    }
                }
            }

            else -> {
                if (BlueIconUtil.doesClassMatch(bluetoothClass, 0) || BlueIconUtil.doesClassMatch(
                        bluetoothClass,
                        1
                    )
                ) {
                    34
                } else {
                    0
                }
            }
        }
        return majorType
    }

    /**
     * Returns null when reflection fails at any step, when the service reports data but it cannot
     * be read, or when any Throwable is thrown; all of these are logged rather than thrown to the
     * caller.
     */
    fun device2BatteryDeviceByHfp(device: BluetoothDevice, debug: ((message: String) -> Unit)? = null): NormalBatteryDevice? {
        L.d("getBatteryDevice start")
        var result: NormalBatteryDevice? = null

        try {
            // Static call on the vendor class (null receiver) that returns the battery info object
            // read by the following reflective calls.
            val `object` = hwBluetoothDeviceEx.getMethod(
                "getHwDeviceBatteryInfo", BluetoothDevice::class.java)
                .invoke(null, device)
            val getInfoStr = hwDeviceBatteryInfo.getMethod("getInfoStr")
            val unknown = hwDeviceBatteryInfo.getField("HW_BATTERY_INFO_STR_UNKNOWN").get(null)
            val infoStr = getInfoStr.invoke(`object`)

            debug?.invoke("device2BatteryDevice->device:${BluetoothDeviceUtil.getLogStr(device)},infoStr:${infoStr}")
            // Only a String equal to the unknown constant counts as no data; any other value,
            // including a non-String, takes the branch that reads left, right and case levels.
            if (infoStr is String && unknown is String && TextUtils.equals(
                    infoStr,
                    unknown
                )
            ) {
                //本机服务未返回数据
                result = if (BluetoothDeviceUtil.getDeviceBatteryDeviceType(device) == 1308) {
                    PencilBatteryDevice(device)
                } else {
                    NormalBatteryDevice(device)
                }
            } else {
                //本机服务返回数据
                var multiDeviceBatteryInfo = getMultiDeviceBatteryInfo(`object`)
                // A null info object from the reader leaves result null, so the device is dropped
                // instead of being built as a plain device.
                if (multiDeviceBatteryInfo != null) {
                    result = MultiBatteryDevice(device, multiDeviceBatteryInfo)

                }
            }

        } catch (e: Throwable) {
            // Catching Throwable also covers errors such as the vendor classes being absent, which
            // would otherwise escape from the lazy class loading.
            L.e(e, "device2BatteryDevice")
        }
        return result
    }


    /**
     * Reads left, right and case levels and charge states from the vendor info object in one pass;
     * if any reflective step fails the whole result is null, never a partial one.
     */
    private fun getMultiDeviceBatteryInfo(`object`: Any?): MultiDeviceBatteryInfo? {
        var result: MultiDeviceBatteryInfo? = null
        try {
            //通过反射获取设备电量相关接口
            val getBatteryValue = hwDeviceBatteryInfo.getMethod("getBatteryValue", Int::class.javaPrimitiveType)
            val getChargeState = hwDeviceBatteryInfo.getMethod("getChargeState", Int::class.javaPrimitiveType)
            // The cast assumes the constant is a boxed Int; a different type throws and is caught
            // below, giving null.
            val chargeStateOn = hwDeviceBatteryInfo.getField("CHARGE_STATE_ON").get(null) as Int


            // 通过反射获取设备类型
            val leftDevice = hwDeviceBatteryInfo.getField("TYPE_TWS_DEVICE_LEFT").get(null)
            val rightDevice = hwDeviceBatteryInfo.getField("TYPE_TWS_DEVICE_RIGHT").get(null)
            val chargerDevice = hwDeviceBatteryInfo.getField("TYPE_CHARGER").get(null)

            // 获取通过反射获取设备电量等数据，255表示电量未知
            var leftBatteryValue = (getBatteryValue.invoke(`object`, leftDevice) as Int)
                .let { level ->
                    if (level == 255) -1 else level
                }
            // A side counts as charging only when its state equals CHARGE_STATE_ON; any other
            // state reads as not charging.
            var leftChargeState = (getChargeState.invoke(`object`, leftDevice) as Int) == chargeStateOn

            val rightBatteryValue = (getBatteryValue.invoke(`object`, rightDevice) as Int)
                .let { level ->
                    if (level == 255) -1 else level
                }
            val rightChargeState = (getChargeState.invoke(`object`, rightDevice) as Int) == chargeStateOn

            val chargerBatteryValue = (getBatteryValue.invoke(`object`, chargerDevice) as Int)
                .let { level ->
                    if (level == 255) -1 else level
                }
            val chargerChargeState = (getChargeState.invoke(`object`, chargerDevice) as Int) == chargeStateOn

            // Levels reaching this point are either the reported value or -1 for unknown.
            result = MultiDeviceBatteryInfo(
                leftBatteryValue, leftChargeState,
                rightBatteryValue, rightChargeState,
                chargerBatteryValue, chargerChargeState
            )

        } catch (e: Exception) {
            // Only the message is logged, and the method returns null.
            L.e("getMultiDeviceBatteryInfo->e:", e.message)
        }
        return result
    }

    /**
     * finalDraw is the custom show type from deviceType2CusType; 80 gives glasses rows, 35 a
     * single value, 33 and 34 a merged bud value, and everything else, including -1 and 0, falls
     * to the earbud layout.
     */
    private fun batteryMulti2ShowData(
        finalDraw: Int,
        item: MultiBatteryDevice,
        priority: Int,
        newList: MutableList<BluetoothDeviceData>
    ) {
        when (finalDraw) {
            80 -> {
                batteryMulti2GlassesData(newList, finalDraw, item, priority)
            }
            35 -> {
                val data = BluetoothDeviceData(
                    item.name, finalDraw,
                    item.normalBatteryValue, if(item.isNormalBatteryCharge) 48 else 32, priority
                )
                newList.addAndCheck(data)
            }
            // The row shows as charging if either side is charging, unlike the glasses path, which
            // checks only the left side.
            33, 34 -> {
                val data = BluetoothDeviceData(
                    item.name, finalDraw,
                    getEfficientLRLevel(item.leftBatteryValue, item.rightBatteryValue),
                    if (!item.isLeftBatteryCharge && !item.isRightBatteryCharge) 32 else 48, priority
                )
                newList.addAndCheck(data)
            }
            else -> {
                batteryMulti2TWSData(newList, item, priority)
            }
        }
    }

    /**
     * Always adds two rows, the merged left/right level under finalDraw and the case under 48; the
     * first row's charge flag follows the left side only.
     */
    private fun batteryMulti2GlassesData(
        newList: MutableList<BluetoothDeviceData>,
        finalDraw: Int,
        item: MultiBatteryDevice,
        priority: Int
    ) {
        val data = BluetoothDeviceData(
            item.name, finalDraw,
            getEfficientLRLevel(
                item.leftBatteryValue,
                item.rightBatteryValue
            ),
            if (item.isLeftBatteryCharge) 48 else 32, priority
        )
        newList.addAndCheck(data)
        // The case value is passed on unchecked, so an unknown -1 still produces a row here;
        // whether it is kept depends on addAndCheck.
        val chargeBatteryData = BluetoothDeviceData(
            item.name, 48,
            item.chargerBatteryValue,
            if (item.isChargerBatteryCharge) 48 else 32, priority
        )

        newList.addAndCheck(chargeBatteryData)
    }

    /**
     * Chooses between three separate rows and one merged bud row plus a case row, based on the gap
     * between the two levels.
     */
    private fun batteryMulti2TWSData(
        newList: MutableList<BluetoothDeviceData>,
        item: MultiBatteryDevice,
        priority: Int
    ) {
        val left = item.leftBatteryValue
        val right = item.rightBatteryValue
        // Unknown levels are -1, so one unknown side usually lands here too, e.g. left -1 and
        // right 60 differ by 61 and produce three rows.
        if (abs(left - right) > 10) {
            //左右电量差超过10，分别显示左耳、右耳和盒子电量
                val leftData = BluetoothDeviceData(
                    item.name, 49, left,
                    if (item.isLeftBatteryCharge) 48 else 32, priority
                )
                newList.addAndCheck(leftData)
            val rightData = BluetoothDeviceData(
                item.name, 50, right,
                if (item.isRightBatteryCharge) 48 else 32, priority
            )
            newList.addAndCheck(rightData)
            val data = BluetoothDeviceData(
                item.name, 48,
                item.chargerBatteryValue,
                if (item.isChargerBatteryCharge) 48 else 32, priority
            )
            newList.addAndCheck(data)
        } else {
            val draw: Int
            val max = max(left, right)
            val min = min(left, right)
            // The merged level is the lower side unless that side is unknown, e.g. 80 and 75 give
            // 75, while -1 and 5 give 5.
            val level = if (min < 0) max else min
            // A side that reads exactly 100 never marks the row as charging, even if its charge
            // state is on.
            val leftCharge = left != 100 && item.isLeftBatteryCharge
            val rightCharge = right != 100 && item.isRightBatteryCharge
            // Picks the icon type from the sides that are known: both known give 51, only left 49,
            // otherwise 50, which includes both sides unknown with level -1.
            draw = if (left >= 0 && right >= 0) {
                51
            } else if (left >= 0) {
                49
            } else {
                50
            }
            val data = BluetoothDeviceData(
                item.name, draw, level,
                if (leftCharge || rightCharge) 48 else 32, priority
            )
            newList.addAndCheck(data)
            val chargeBatteryData = BluetoothDeviceData(
                item.name, 48,
                item.chargerBatteryValue,
                if (item.isChargerBatteryCharge) 48 else 32, priority
            )
            newList.addAndCheck(chargeBatteryData)
        }
    }

    /**
     * 部分设备无法获取左耳或右耳电量，有效电量重新赋值作用
     * @param leftBatteryValue Int
     * @param rightBatteryValue Int
     * @return Int
     */
    private fun getEfficientLRLevel(leftBatteryValue: Int, rightBatteryValue: Int): Int {
        // Two positive sides are averaged through toNearestInt, e.g. 60 and 80 give 70; otherwise
        // the larger one is used, so -1 and 40 give 40, and the result is capped at 100.
        val level = if(leftBatteryValue > 0 && rightBatteryValue > 0){
            ((leftBatteryValue + rightBatteryValue) * 0.5f).toNearestInt()
        } else{
            maxOf(leftBatteryValue, rightBatteryValue)
        }
        return min(level, 100)
    }

    /**
     * Fills the three lookup tables; it runs after the field initializers above, so the
     * SparseArrays already exist when put is called.
     */
    init {
        drawResArray.put(80, R.drawable.ic_glasses)
        drawResArray.put(48, R.drawable.ic_battery_box_new)
        drawResArray.put(49, R.drawable.ic_headset_left)
        drawResArray.put(50, R.drawable.ic_headset_right)
        drawResArray.put(51, R.drawable.ic_headset_left_right)
        drawResArray.put(32, R.drawable.ic_headphone)
        drawResArray.put(33, R.drawable.ic_headphone)
        drawResArray.put(34, R.drawable.ic_halter_heard)
        drawResArray.put(64, R.drawable.ic_pencil_filled)
        drawResArray.put(96, R.drawable.ic_watch)
        drawResArray.put(112, R.drawable.ic_wristband)
        drawResArray.put(113, R.drawable.ic_ring)
        drawResArray.put(35, R.drawable.ic_loudspeaker)
        drawResArray.put(160, R.drawable.ic_peripheral_keyboard)
        drawResArray.put(0, R.drawable.ic_bluetooth)
        // The show type 128 icon depends on whether the host is a tablet, and is fixed once when
        // the singleton is built.
        drawResArray.put(128, if (DeviceUtils.isTablet()) R.drawable.ic_f_battery_pad else R.drawable.ic_phone)
        drawResArray.put(144, R.drawable.ic_permission_tips)
        // Keys here mix major types (1024, 0) and device types (1812, 1796), because
        // getDevicePriority tries both.
        typeResArray.put(1024, 1)
        typeResArray.put(0, 1)
        typeResArray.put(1812, 3)
        typeResArray.put(1796, 4)
        // Show type 0 is stored as 99, the same value as a missing entry, so it never beats a
        // known device-type priority in batteryDevice2ShowData.
        showTypeResArray.put(0, 99)
        showTypeResArray.put(32, 1)
        showTypeResArray.put(48, 1)
        showTypeResArray.put(49, 1)
        showTypeResArray.put(50, 1)
        showTypeResArray.put(51, 1)
        showTypeResArray.put(34, 1)
        showTypeResArray.put(64, 2)
        showTypeResArray.put(80, 4)
        showTypeResArray.put(96, 5)
        showTypeResArray.put(112, 6)
        showTypeResArray.put(113, 6)
        showTypeResArray.put(160, 7)
        showTypeResArray.put(35, 2)
        showTypeResArray.put(128, 0)
    }

    /**
     * A major type present in the table decides alone; otherwise the device type is looked up, and
     * 99 is returned when neither is present, e.g. (1792, 1812) gives 3 and (1280, 1308) gives 99.
     */
    fun getDevicePriority(majorType: Int, type: Int): Int {
        return if(typeResArray.get(majorType, -1) != -1) typeResArray.get(majorType, 99) else typeResArray.get(type, 99)
    }

    /**
     * Unmapped show types, including -1, return 99.
     */
    fun getDevicePriorityByMajorShowType(majorShowType: Int): Int {
        return showTypeResArray.get(majorShowType, 99)
    }

    /**
     * Unmapped types return 0 through the SparseArray default.
     */
    @DrawableRes
    fun getDeviceTypeIcon(type: Int): Int {
        return drawResArray.get(type, 0)
    }

}
