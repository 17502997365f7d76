package unnamed

import android.content.ComponentName
import com.hihonor.express.interfaces.IEncryptionManager
import com.hihonor.express.interfaces.ITrackerManager
import retrofit2.Retrofit

/**
 * The values initialize in declaration order; settings and connector read repository, so it
 * must stay first.
 */
object ServiceConfig {
    val repository: DataServiceControl = ServiceControlManager.getInstance()
    val settings: AccountObserverManager = AccountObserverManager.provide(repository)
    @get:JvmName("retrofitValue")
    var retrofit: Retrofit? = null


    val connector: ExpressWidgetManager = ExpressWidgetManager(repository)
    @get:JvmName("trackerManagerValue")
    var trackerManager: ITrackerManager? = null
    @get:JvmName("encryptionManagerValue")
    var encryptionManager: IEncryptionManager? = null
    var ready: Boolean = false
    var initialized: Boolean = false
    var serviceType: String = "SERVICE_CENTER"
    val componentNames: MutableMap<String, ComponentName> = mutableMapOf()

    // The same values in the forms that the express pages call.
    val expressClientId: String
        get() = serviceType

    val isReady: Boolean
        get() = ready

    fun isInitialized(): Boolean = initialized

    fun getTrackerManager(): ITrackerManager? = trackerManager

    fun getEncryptionManager(): IEncryptionManager? = encryptionManager

    fun getRetrofit(): Retrofit? = retrofit
}
