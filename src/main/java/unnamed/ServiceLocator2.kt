/*
 * A process-wide object that hands out search and fast-app instances, each created on first read
 * through its own lazy holder. Network clients come from the Retrofit instance in the DI
 * container, and that container is taken from the application's global context cast to DIAware. So
 * the global context must be set, and must be DI-aware, before any client is first read.
 * viewModel, menuManager and searchManager() return the same lazy instances under other names. The
 * object also offers LiveData that follows whether the process lifecycle is at least resumed.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.data.network.service.FastAppMoreService
import com.hihonor.intelligent.feature.fastserviceapp.data.network.service.FastAppSearchRetrofitService
import com.hihonor.intelligent.feature.fastserviceapp.data.network.service.FeaturedCategoryService
import com.hihonor.intelligent.feature.fastserviceapp.data.network.service.RapidRetrofitService
import com.hihonor.intelligent.feature.search.presentation.SearchManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import retrofit2.Retrofit

object ServiceLocator2 : DIAware {

    /**
     * This is resolved on the first use of di; a global context that is not DIAware fails the cast
     * here with ClassCastException.
     */
    private val diContainer by lazy {
        (AppContext.globalContext as DIAware).di
    }
    override val di: DI
        get() = diContainer

    /**
     * Default Kotlin lazy is synchronized, so each instance is made once even when several threads
     * read it first at the same time.
     */
    private val kvStoreHolder = lazy { FastAppCategoryManager() }
    val kvStore: FastAppCategoryManager by kvStoreHolder
    private val viewActionHandlerHolder = lazy { FastAppManager() }
    val viewActionHandler: ViewActionHandler by viewActionHandlerHolder
    /**
     * Each service interface is created from the Retrofit instance that DI returns at that
     * client's first read.
     */
    private val fastAppMoreClientHolder = lazy {
        di.direct.instance<Retrofit>().create(FastAppMoreService::class.java)
    }
    val fastAppMoreClient: FastAppMoreService by fastAppMoreClientHolder
    private val fastAppSearchRetrofitServiceHolder = lazy {
        di.direct.instance<Retrofit>().create(FastAppSearchRetrofitService::class.java)
    }
    val fastAppSearchRetrofitService: FastAppSearchRetrofitService by fastAppSearchRetrofitServiceHolder
    private val featuredCategoryServiceHolder = lazy {
        di.direct.instance<Retrofit>().create(FeaturedCategoryService::class.java)
    }
    val featuredCategoryService: FeaturedCategoryService by featuredCategoryServiceHolder
    private val rapidRetrofitServiceHolder = lazy {
        di.direct.instance<Retrofit>().create(RapidRetrofitService::class.java)
    }
    val rapidRetrofitService: RapidRetrofitService by rapidRetrofitServiceHolder
    private val hotSearchViewModelHolder = lazy { HotSearchViewModel() }
    val hotSearchViewModel: HotSearchViewModel by hotSearchViewModelHolder
    private val searchManagerHolder = lazy { SearchManager() }
    val searchManager: SearchManager by searchManagerHolder
    private val monitorCallbackHolder = lazy { BrainServiceProxy() }
    /**
     * BrainServiceProxy is exposed only through the MonitorCallback type.
     */
    val monitorCallback: MonitorCallback by monitorCallbackHolder
    private val searchViewModelHolder = lazy { SearchViewModel2() }
    internal val searchViewModel: SearchViewModel2 by searchViewModelHolder
    private val searchRetrofitServiceHolder = lazy {
        di.direct.instance<Retrofit>().create(SearchApi::class.java)
    }
    internal val searchRetrofitService: SearchApi by searchRetrofitServiceHolder

    /** The search pages' names for the hot-search view model, the menu handler and the manager. */
    val viewModel: HotSearchViewModel
        get() = hotSearchViewModel

    val menuManager: ViewActionHandler
        get() = viewActionHandler

    fun searchManager(): SearchManager = searchManager

    /** The fast apps' store that the search page saves an added app to. */
    val fastAppRepository: GetFastAppUseCase
        get() = GetFastAppUseCase.instance

    /**
     * The observer is never removed. On each process lifecycle event it sets true only while the
     * state is at least RESUMED; for example, it sets false after ON_PAUSE.
     */
    private val resumeStateHolder = lazy {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        MutableLiveData<Boolean>().also { state ->
            lifecycle.addObserver(LifecycleEventObserver { _, _ ->
                state.value = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            })
        }
    }

    /**
     * Whether the app is resumed (in front), which the search page hands its fragments; made on
     * the main thread at first use.
     */
    fun stateMonitor(): LiveData<Boolean> = resumeStateHolder.value
}
