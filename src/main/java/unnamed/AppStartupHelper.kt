package unnamed

import androidx.room.Room
import com.hihonor.intelligent.feature.monitorlink.data.MonitorLinkEventDataBase
import com.hihonor.intelligent.feature.monitorlink.data.MonitorLinkInfoDataBase
import okhttp3.OkHttpClient

/**
 * What the monitor-link repository works with, made on first use: the link event and link info
 * stores, the monitor-link service over the app's Retrofit, and a plain HTTP client for the
 * monitoring calls themselves.
 */
object AppStartupHelper {
    val eventDao: MonitorLinkEventDao by lazy {
        Room.databaseBuilder(AppContext.globalContext, MonitorLinkEventDataBase::class.java, "monitor_link_event.db")
            .build()
            .getMonitorLinkEventDao()
    }

    val infoDao: MonitorLinkDao by lazy {
        Room.databaseBuilder(AppContext.globalContext, MonitorLinkInfoDataBase::class.java, "monitor_link_info.db")
            .build()
            .getMonitorLinkInfoDao()
    }

    val monitorLinkApi: MonitorLinkApi by lazy {
        checkNotNull(ServiceGlobals.getRetrofit()) { "no Retrofit set" }.create(MonitorLinkApi::class.java)
    }

    val okHttpClient: OkHttpClient by lazy { OkHttpClient() }
}
