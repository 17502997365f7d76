/*
 * Sets up the feed SDK for the whole process. initialize copies the host's collaborators and
 * identifiers into SdkStateHolder and then registers TopWindowManager callbacks on the global
 * context. registerStatusReceiver separately listens for the status bar click broadcast.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.IntentFilter

import com.hihonor.feed.broadcast.FeedStatusBroadcastReceiver
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext

import retrofit2.Retrofit

/**
 * Global entry point; initialize must run before anything reads SdkStateHolder.
 */
object FeedClient {
    fun initialize(
        retrofitGetter: () -> Retrofit,
        trackerManager: ConfigProvider,
        appId: String,
        clientName: String,
        dataSource: SwitchController?,
        repository: AppConfig?,
        processor: ObserveConfigStore?,
        listener: HiBoardHost?,
        appKey: String?,
        deviceId: String?,
        token: String?,
        sessionManager: FeedVideoController?
    ) {
        SdkStateHolder.apply {
            // The mapping crosses names: clientName is stored as traceId and appId as userId.
            this.traceId = clientName
            this.userId = appId
            this.configProvider = trackerManager
            // retrofitGetter is not called here. The Provider calls it on every invoke, so
            // Retrofit is obtained only when a reader asks for it.
            this.retrofitFactory = object : Provider<Retrofit> {
                override fun invoke(): Retrofit = retrofitGetter()
            }
            this.dataSource = dataSource
            this.repository = repository
            this.processor = processor
            this.listener = listener
            this.appKey = appKey
            this.sessionManager = sessionManager
            this.deviceId = deviceId
            this.token = token
        }

        TopWindowManager.registerCallbacks(getServiceCoreGlobalContext())
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun registerStatusReceiver() {
        Logger.d("HiFeedClient", "registerStatusReceiver")
        val filter = IntentFilter()
        filter.addAction(FeedStatusBroadcastReceiver.clickStatusBarAction)
        val feedStatusBroadcastReceiver = FeedStatusBroadcastReceiver()
        // Each call creates and registers a new receiver instance. A failed registration is logged
        // and not thrown.
        runCatching {
            // Only senders that hold the status bar click permission can reach this receiver, and
            // the null handler delivers broadcasts on the main thread.
            getServiceCoreGlobalContext().registerReceiver(
                feedStatusBroadcastReceiver,
                filter,
                "hihonor.permission.CLICK_STATUSBAR_BROADCAST",
                null
            )
        }.onFailure {
            Logger.e("HiFeedClient", it)
        }
    }
}
