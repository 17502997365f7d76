/*
 * Serves as one app-wide lookup point for managers, lifecycle dispatchers and Retrofit services
 * held in the Kodein container of the global application context. Each entry resolves on first
 * read rather than when the object is created, so the container must already hold its bindings
 * when a property is first touched. Entries declared with instanceOrNull read as null when
 * unbound, while instance entries fail on read.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogManager
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.intelligent.contract.mainpage.IMainPage
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.contract.protocol.IPrivacyWithoutLogin
import com.hihonor.intelligent.contract.protocol.IProtocolPage
import com.hihonor.intelligent.contract.push.IPushMessageManager
import com.hihonor.intelligent.contract.scene.ISceneClient
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.contract.welcome.IWelcomeManager
import com.hihonor.intelligent.contract.welcome.IWelcomePage
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.core.base.dispatch.api.IKeyEventDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.IOpenStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import retrofit2.Retrofit
import com.hihonor.intelligent.contract.base.IInfoFlowStateDispatcher
import com.hihonor.intelligent.core.base.IInfoFlowCardHelper
import android.os.Trace

object IntelligentServiceLocator : DIAware {
    /** This object, for the callers that read it as a singleton accessor. */
    val instance: IntelligentServiceLocator
        get() = this

    /**
     * The property instance already compiles to a JVM getter named getInstance, so this function
     * takes another JVM name to avoid a clashing signature. Kotlin callers still write
     * getInstance().
     */
    @JvmName("instanceCall")
    fun getInstance(): IntelligentServiceLocator = this


    /**
     * This is lazy, so AppContext.globalContext is read only on first use. The cast throws
     * ClassCastException if that context is not DIAware.
     */
    override val di: DI by lazy {
        (AppContext.globalContext as DIAware).di
    }

    val workSpaceManager by instanceOrNull<IWorkSpaceManager>()
    val sceneFloorManager by instanceOrNull<ISceneFloorManager>()
    val mainPageInflater by instanceOrNull<IMainPage>()
    val protocolPageInflater by instanceOrNull<IProtocolPage>()
    val welcomePageInflater by instanceOrNull<IWelcomePage>()
    val sceneManager by instanceOrNull<ISceneClient>()
    val lifecycleOwner by instance<LifecycleOwner>("HiBoard")
    val applicationProvider by instance<ViewModelProvider>()
    /**
     * The string tags choose among bindings of one type: openStateDispatcher and
     * libraryOpenStateDispatcher both ask for IOpenStateDispatcher and differ only in the HiBoard
     * or HiLibrary tag.
     */
    val openStateDispatcher by instance<IOpenStateDispatcher>("HiBoard")
    val keyStateDispatcher by instance<IKeyEventDispatcher>("HiBoard")
    val libraryOpenStateDispatcher by instance<IOpenStateDispatcher>("HiLibrary")
    val slideStateDispatcher by instance<ISlideStateDispatcher>("HiBoard")
    val librarySlideStateDispatcher by instance<ISlideStateDispatcher>("HiLibrary")
    val serviceSlideStateDispatcher by instance<ISlideStateDispatcher>("service_lifecycle")
    val magicLibraryClient by instanceOrNull<MagicLibraryClient>()
    val privacyWithoutLogin by instanceOrNull<IPrivacyWithoutLogin>()
    val permanentManager by instance<IPermanentManager>()
    val recommendDialogManager by instanceOrNull<IRecommendDialogManager>()
    val infoFlowCardHelper by instanceOrNull<IInfoFlowCardHelper>()
    val pushMessageManager by instanceOrNull<IPushMessageManager>()
    val privacyProtocol by instanceOrNull<IPrivacyProtocol>()
    val welcomeManager by instanceOrNull<IWelcomeManager>()
    /**
     * Builds the LocationApi proxy from the container's Retrofit once, on first read, inside a
     * Trace section named for the build so its cost shows in a system trace.
     */
    internal val locationRetrofitService: LocationApi by lazy {
        Trace.beginSection("LocationRetrofitService init")
        di.direct.instance<Retrofit>().create(LocationApi::class.java).also {
            Trace.endSection()
        }
    }
    /**
     * Follows the same lazy, traced build as above for the message receipt service.
     */
    val messageReceiptRetrofitService: MessageReceiptRetrofitService by lazy {
        Trace.beginSection("messageReceiptRetrofitService init")
        di.direct.instance<Retrofit>().create(MessageReceiptRetrofitService::class.java).also {
            Trace.endSection()
        }
    }

    val infoFlowStateDispatcher by instance<IInfoFlowStateDispatcher>()

    // Call forms and the other names of the entries above, as the pages read them.
    @JvmName("magicLibraryClientCall") fun getMagicLibraryClient(): MagicLibraryClient? = magicLibraryClient
    /**
     * Each property here already owns a JVM getter with the plain get name, so these call forms
     * use JvmName to keep the JVM signatures distinct.
     */
    @JvmName("slideStateDispatcherCall") fun getSlideStateDispatcher(): ISlideStateDispatcher = slideStateDispatcher
    fun getWorkSpaceManager6(): IWorkSpaceManager? = workSpaceManager
    /**
     * These aliases read through to the entries above and add no lookup of their own.
     */
    val infoFlowCardHelper2: IInfoFlowCardHelper? get() = infoFlowCardHelper
    val protocolPageInflater2: IProtocolPage? get() = protocolPageInflater
}
