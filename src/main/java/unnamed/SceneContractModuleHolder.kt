/*
 * Declares a Kodein DI module for scene contracts. The floor manager and the interaction are
 * singletons, each created once on first request. SceneFunctionHandler is bound as an IFunction
 * multiton under two tags.
 */
package unnamed

import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.contract.scene.contract.ISceneInteraction
import com.hihonor.intelligent.feature.scene2.contract.SceneFloorManager
import com.hihonor.intelligent.feature.scene2.contract.SceneInteraction
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import org.kodein.di.bind
import org.kodein.di.bindMultiton
import org.kodein.di.singleton
import org.kodein.di.DI

object SceneContractModuleHolder {
    val module: DI.Module = DI.Module("SceneContractModule") {
        bind<ISceneFloorManager>() with singleton { SceneFloorManager() }
        bind<ISceneInteraction>() with singleton { SceneInteraction() }

        // A multiton yields one SceneFunctionHandler per distinct argument. Each tag joins a page
        // prefix with FloorType.SCENE, so the home page and the info flow resolve separately.
        bindMultiton<Any, HiBoardNestedContainer.IFunction>(tag = "TAG_HOME_PAGE" + FloorType.SCENE) { SceneFunctionHandler() }
        bindMultiton<Any, HiBoardNestedContainer.IFunction>(tag = "TAG_INFO_FLOW" + FloorType.SCENE) { SceneFunctionHandler() }
    }
}
