package unnamed

import android.content.ComponentName
import com.hihonor.express.interfaces.IEncryptionManager
import com.hihonor.express.interfaces.ITrackerManager
import retrofit2.Retrofit

/**
 * Top-level values initialize in declaration order; settings and connector read repository, so it
 * must stay first.
 */
val repository: DataServiceControl = ServiceControlManager.getInstance()
val settings: AccountObserverManager = AccountObserverManager.getInstance(repository)
var retrofit: Retrofit? = null


val connector: ExpressWidgetManager = ExpressWidgetManager(repository)
var trackerManager: ITrackerManager? = null
var encryptionManager: IEncryptionManager? = null
var ready: Boolean = false
var initialized: Boolean = false
var serviceType: String = "SERVICE_CENTER"
val componentNames: MutableMap<String, ComponentName> = mutableMapOf()
