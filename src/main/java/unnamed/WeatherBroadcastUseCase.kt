/*
 * Rate-limits and sends a weather provider change broadcast when a weather request fails.
 * onReceiveError picks a code list by errorType and, when the code matches, goes through
 * sendIfAllowed. That method checks the 30-minute window and version in shouldBroadcast.
 * sendBroadcast then records the send time in the shared WeatherState, and the next check reads
 * that time.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.hihonor.servicecore.utils.Logger
import java.util.Date

/**
 * 天气请求出错时，按错误类型与错误码发送天气数据源变更广播
 */
class WeatherBroadcastUseCase {

    /**
     * WeatherState is created on the first getState call. That one instance is then reused for
     * every read and write of lastBroadcastTime.
     */
    private val lazyState: Lazy<WeatherState> = lazy {
        WeatherState()
    }

    fun getState(): WeatherState {
        return  lazyState.value
    }

    /**
     * 是否应当发送广播，这里需要加频控：30分钟内只广播一次
     */
    fun shouldBroadcast(): Boolean {
        val now = Date().time
        val lastBroadCastTime  = getState().lastBroadcastTime
        val weatherAppVersion  = getState().weatherAppVersion
        Logger.d(
            "WeatherBroadCastUseCase",
           "lastBroadCastTime:%s now :%s weatherAppVersion:%s",
            lastBroadCastTime,
            now,
            weatherAppVersion
        )
        //  当前时间大于上次广播时间三十分钟
        return (now - lastBroadCastTime > 30 * 60 * 1000) && (weatherAppVersion  > 170100000 )
    }

    /**
     * 如果需要发送广播，就发送广播
     */
    fun onReceiveError(
        context: Context,
        errorType: Int,
        url:String,
        errorCode: String
    ) {
        Logger.d(
            "WeatherBroadCastUseCase",
            "onReceiveError errorType:%s url:%s errorCode:%s",
            errorType,
            url,
            errorCode
        )
        // An errorType other than 1, 2 or 3 does nothing.
        when(errorType){
             1-> {
                // find returns the matching code or null, and run executes only on a match.
                // Comparison is exact, so "404" matches but "404 " does not.
                networkErrorCodes.find {
                    it== errorCode
                }?.run{
                    sendIfAllowed(
                        context, url,errorCode
                    )
                }
            }
            2-> {
                 httpErrorCodes.find {
                     it== errorCode
                }?.run {
                    sendIfAllowed(
                        context, url, errorCode
                    )
                }
            }

             3->{
                weatherErrorTypes.find {
                    it== errorCode
                }?.run {
                    sendIfAllowed(
                        context, url,errorCode
                    ) }
            }
        }

    }

    /**
     * 如果允许广播，则广播
     */
    private fun sendIfAllowed(
        context: Context,
        url:String ,
        errorCode: String
    ) {
        if (shouldBroadcast()) {
            sendBroadcast(context,url, errorCode)
        }
    }

    /**
     * Calling this method directly skips shouldBroadcast, but it still resets the window.
     */
    fun sendBroadcast(
        context: Context,
        url: String,
        errorCode: String
    ) {
        val broadcastIntent = Intent("com.hihonor.android.totemweather.ACTION_WEATHER_PROVIDER_CHANGE")
        val fromPkg = context.packageName
        broadcastIntent.putExtra("from", fromPkg)
        broadcastIntent.putExtra("url", url)
        broadcastIntent.putExtra("errorCode", errorCode)
        context.sendBroadcast(broadcastIntent)
        // The time is stored after sending, which starts a new 30-minute window.
        getState().lastBroadcastTime = Date().time
        Logger.d(
            "WeatherBroadCastUseCase",
            "sendBroadCast packageName:%s url:%s errorCode:%s",
            fromPkg,
            url,
            errorCode
        )
    }
    companion object{
        /**
         * Matched against errorType 2. Codes 1 and 3 use networkErrorCodes and weatherErrorTypes
         * below.
         */
        val httpErrorCodes = listOf("401","403","404","500","502","503")
        val networkErrorCodes = listOf("-12")
        val weatherErrorTypes = listOf("0","1","2","3","4","5")
    }
}
