/*
 * Connects the app to TaskReportManager for H5 task reporting. On first use, the object subscribes
 * to account events and clears local task data when the user changes, logs out or changes phone
 * number. initReport passes the Retrofit instance to TaskReportManager, wrapped in a
 * RetrofitHolder. reportExpressBinding and reportTaskToH5SDK send tasks only after the login
 * callback reports a logged-in user. Before sending, they add the user id and a Base64 device-info
 * JSON to the event map.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Base64
import com.hihonor.express.utils.taskreport.DeviceInfo
import com.hihonor.secure.android.common.detect.DetectUtil
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.LogUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit

object TaskH5ReportManager  {


    /**
     * Runs once, when the object is first accessed. observeForever keeps the observer registered
     * without an owner lifecycle.
     */
    init {
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).observeForever {
            when(it){
                "ACCOUNT_USER_CHANGE",  "ACCOUNT_PHONE_NUMBER_CHANGE_EVENT",  "ACCOUNT_LOGIN_OUT" ->{
                    LogUtils.i( "TaskH5ReportManager,  user log out or change,clearTaskData")
                    clearTaskData()
                }
            }
        }
    }



    //本地任务清空
    fun clearTaskData() {
        LogUtils.i( "TaskH5ReportManager,  clearTaskData H5SDK")
        TaskReportManager.clearTaskData()
    }

    fun getWifiSsid(): String {
        val wifiManager =AppContextHolder.globalContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // On Android, WifiManager usually reports the current SSID wrapped in quotes, and returns
        // a placeholder when location access is missing.
        val wifiInfo = wifiManager.connectionInfo
        val ssid = wifiInfo.ssid
        return ssid
    }

    /**
     * 构建设备信息：deviceInfo
     */
    private fun buildDeviceInfoJson(): String {
        val deviceInfo = DeviceInfo()
        deviceInfo.udid = UdidProvider.getUdid()
        // The root and proxy checks each become "1" when detected and "0" otherwise.
        deviceInfo.rootStatus = if (DetectUtil.isRooted()) "1" else "0"
        deviceInfo.proxyStatus =
            if (DetectUtil.isProxy(AppContextHolder.globalContext.applicationContext)) "1" else "0"
        deviceInfo.pkgName = AppUtils.getPackageInfo().packageName
        deviceInfo.deviceCategory = Build.DEVICE//设备品类标识 Build.DEVICE
        deviceInfo.appVersion = AppUtils.APP_VERSION_NAME
        deviceInfo.certResult = "1"
        deviceInfo.wifiSSID = getWifiSsid()
        // The builder and adapter are created on every call. KotlinJsonAdapterFactory lets Moshi
        // serialise DeviceInfo by reflection.
        val moshi = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()
        val adapter = moshi.adapter(DeviceInfo::class.java)
        val json = adapter.toJson(deviceInfo)
        LogUtils.d("deviceInfoStr=$json")
        return json
    }


    fun initReport(application: Application, retrofit: Retrofit) {
        val holder = RetrofitHolder(retrofit)
        LogUtils.i( "TaskH5ReportManager TaskH5ReportManager  initReport  ")
        TaskReportManager.initReport(application,holder )
    }


    fun reportExpressBinding(tpId: String) {
        // LinkedHashMap keeps insertion order, so triggerEvent comes before pageId in the reported
        // map.
        val props: LinkedHashMap<String, String> = LinkedHashMap()
        //触发事件
        props.put("triggerEvent","2")

        props.put("pageId",tpId)
        LogUtils.d("TaskH5ReportManager  reportExpressBinding Express card binding mobile phone number reportMap = $props")
        // Express binding is sent as task type "3".
        reportTaskToH5SDK("3", props)
    }


    // 上报指定对象事件
    fun reportTaskToH5SDK(taskType :String, eventMap:LinkedHashMap<String, String> ) {
        LogUtils.i( "TaskH5ReportManager reportTaskToH5SDK ")
        // 仅在已登录时上报，deviceInfo 以 Base64 编码
        AccountFacade.registerLoginStateCallback { isLogin->
            LogUtils.i( "TaskH5ReportManager  before report to H5SDK ,check userlogin, isLogin : $isLogin")
            if(isLogin){
                // userId and deviceInfo are written into the caller's map, so the passed map is
                // changed.
                eventMap["userId"]=AccountUtil.getAccountField(AccountUtil.AccountInfoField.UserID)
                // NO_WRAP keeps the Base64 text on one line with no trailing newline.
                val deviceInfo  = Base64.encodeToString( buildDeviceInfoJson().toByteArray(),  Base64.NO_WRAP)
                eventMap["deviceInfo"]=deviceInfo
                LogUtils.d("TaskH5ReportManager,  start reportTask , taskType = $taskType" +" , eventMap = ${eventMap.toString()}")
                TaskReportManager.reportTask(taskType ,eventMap)
            }

        }

    }

}
