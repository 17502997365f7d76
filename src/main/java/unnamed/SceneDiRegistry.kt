/*
 * Service locator giving Kotlin and Java callers scene, floor and lifecycle dependencies from the
 * app-wide Kodein container. The container is taken lazily from the global context, and each
 * delegated property resolves its binding on first read, so nothing is looked up until it is used.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.intelligent.contract.floor.IFloorManager
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.contract.scene.ISceneMainPage
import com.hihonor.intelligent.contract.scene.contract.ISceneInteraction
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

object SceneDiRegistry : DIAware {
    @JvmStatic
    fun getInstance(): SceneDiRegistry = this

    /**
     * Without this rename the property getter would be getInstance on the JVM and clash with the
     * method above.
     */
    @get:JvmName("instanceValue")
    val instance: SceneDiRegistry
        get() = this


    /**
     * Throws ClassCastException on first use if the global context is not DIAware.
     */
    override val di: DI by lazy { (AppContext2.getGlobalContext() as DIAware).di }

    /**
     * Nullable delegates yield null when no binding exists; non-null ones such as sceneMainPage
     * throw on first read instead.
     */
    val floorManager: IFloorManager? by instanceOrNull()

    val sceneFloorManager: ISceneFloorManager? by instanceOrNull()

    val sceneMainPage: ISceneMainPage by instance()

    /**
     * hiboard 宿主提供的LifecycleOwner
     */

    val hiboardLifecycleOwner: LifecycleOwner by instance("HiBoard")


    val serviceLifecycleOwner: LifecycleOwner by instance("service_lifecycle")


    /**
     * Shares its tag with serviceLifecycleOwner; Kodein keys bindings by type and tag, so the two
     * resolve separately.
     */
    val slideStateDispatcher: ISlideStateDispatcher by instance("service_lifecycle")

    val sceneInteraction: ISceneInteraction? by instanceOrNull()

    val permanentManager: IPermanentManager? by instanceOrNull()

    val infoFlowContainerManager: ContentPanel? by instanceOrNull()
}
