/*
 * Exposes the fast app feature's dependencies as properties resolved from the application's Kodein
 * container on first access. Required bindings come through instance() and optional ones through
 * instanceOrNull(), and tags keep the service lifecycle bindings apart from the HiBoard ones. The
 * three API services share the one Retrofit binding, each building a proxy for its own interface.
 * The Room database is built once, with thirteen migration steps and a destructive fallback, and
 * only its DAO is kept. Alias properties and JvmName-renamed getters hand the same held values to
 * callers under other names.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.room.Room
import com.hihonor.intelligent.contract.card.permanent.observer.IPermanentObserverManager
import com.hihonor.intelligent.contract.push.IPushMessageManager
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.contract.scene.ISceneMainPage
import com.hihonor.intelligent.core.base.dispatch.api.IOpenStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import com.hihonor.intelligent.feature.fastapp.contract.IInnerFastAppManager
import com.hihonor.intelligent.feature.fastapp.data.database.FastAppDatabase
import com.hihonor.intelligent.feature.fastapp.presentation.MixedFastAppManager
import com.hihonor.servicecore.utils.Logger
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.kodein.di.direct
import com.hihonor.intelligent.contract.floor.IFloorManager

object FastAppDiModule : DIAware {
    /**
     * The application object must implement DIAware, or the first access throws
     * ClassCastException.
     */
    override val di: DI by lazy {
        (AppContext.application as DIAware).di
    }
    /**
     * Resolves to null rather than throwing when no floor manager is bound, so every caller must
     * check it.
     */
    val floorManager: IFloorManager? by instanceOrNull()

    /** The board's card repository, which the main page's floors come from (null until one is bound). */
    val context: CardRepository2? by instanceOrNull()
    val permanentObserverManager: IPermanentObserverManager by instance()
    val sceneMainPage: ISceneMainPage by instance()
    val sceneFloorManager: ISceneFloorManager? by instanceOrNull()
    /**
     * The tag is part of the lookup key, so this property and hiboardLifecycleOwner resolve to
     * different LifecycleOwner bindings of the same type.
     */
    val lifecycleOwner: LifecycleOwner by instance(tag = "service_lifecycle")
    val hiboardLifecycleOwner: LifecycleOwner by instance(tag = "HiBoard")
    /**
     * Shares the service_lifecycle tag with lifecycleOwner, but the type differs, so this is a
     * separate binding.
     */
    val mSlideStateDispatcher: ISlideStateDispatcher by instance(tag = "service_lifecycle")
    val openStateDispatcher: IOpenStateDispatcher by instance(tag = "HiBoard")
    /**
     * Fetches Retrofit directly at first access and creates a FastAppApi proxy; the two services
     * below repeat this for their own interfaces.
     */
    val fastAppMixRetrofitService: FastAppApi by lazy {
        di.direct.instance<Retrofit>().create(FastAppApi::class.java)
    }
    val fastAppRetrofitService: ResourceApi by lazy {
        di.direct.instance<Retrofit>().create(ResourceApi::class.java)
    }
    val fastAppRadioRetrofitService: FastServiceApi by lazy {
        di.direct.instance<Retrofit>().create(FastServiceApi::class.java)
    }
    val okHttpClient: OkHttpClient by lazy {
        // The type is inferred from the property, so this fetches the OkHttpClient bound under the
        // monitor tag.
        di.direct.instance("monitor")
    }
    val pushManager: IPushMessageManager by instance()
    val fastAppManager: IInnerFastAppManager by lazy {
        // The strategy value is only read and logged; it does not change which manager gets built.
        val isRule: Int = MixFastAppConfig.getMixStrategy()
        Logger.d("FastAppPresentationModule", "isMixRule: $isRule")
        // The older FastAppManager of the plain strategy is lost; MixedFastAppManager took its
        // place (README, fastapp), so both strategies build it.
        MixedFastAppManager()
    }
    val fastAppDatabase: FastAppDao by lazy {
        run {
            // Marks the Room build as the current section; clearSections below is reached only if
            // building and getting the DAO do not throw, so on failure the section stays recorded.
            SectionReporter.reportSection("RoomDatabase.Builder")
            // Each step comes from a new FastAppMigrations instance; a version change with no
            // matching path falls back to dropping and recreating the tables, which loses stored
            // data.
            val result: FastAppDao = Room.databaseBuilder(AppContext.application, FastAppDatabase::class.java, "FastApps.db").fallbackToDestructiveMigration()
                .addMigrations(*arrayOf(FastAppMigrations().migrationStep1(), FastAppMigrations().migrationStep2(), FastAppMigrations().migrationStep3(), FastAppMigrations().migrationStep4(), FastAppMigrations().migrationStep5(), FastAppMigrations().migrationStep6(), FastAppMigrations().migrationStep7(), FastAppMigrations().migrationStep8(), FastAppMigrations().migrationStep9(), FastAppMigrations().migrationStep10(), FastAppMigrations().migrationStep11(), FastAppMigrations().migrationStep12(), FastAppMigrations().migrationStep13())).build().getFastAppDao()
            SectionReporter.clearSections()
            result
        }
    }

    // The names that the fast app views and managers use for the entries above.
    val sceneFloorManager5: ISceneFloorManager? get() = sceneFloorManager
    val sceneMainPage3: ISceneMainPage get() = sceneMainPage
    val pushMessageManager: IPushMessageManager get() = pushManager
    val serviceLifecycleOwner: LifecycleOwner get() = lifecycleOwner
    val slideStateDispatcher: ISlideStateDispatcher get() = mSlideStateDispatcher
    /**
     * JvmName keeps this function from clashing on the JVM with the getFastAppDatabase getter that
     * the fastAppDatabase property already generates; the same holds for the three functions
     * below.
     */
    @JvmName("fastAppDatabaseCall") fun getFastAppDatabase(): FastAppDao = fastAppDatabase
    @JvmName("fastAppManagerCall") fun getFastAppManager(): IInnerFastAppManager = fastAppManager
    @JvmName("hiboardLifecycleOwnerCall") fun getHiboardLifecycleOwner(): LifecycleOwner = hiboardLifecycleOwner
    @JvmName("slideStateDispatcherCall") fun getSlideStateDispatcher(): ISlideStateDispatcher = mSlideStateDispatcher
}
