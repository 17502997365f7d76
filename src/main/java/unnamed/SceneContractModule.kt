/*
 * A Kodein module that provides the scene floor manager, the scene interaction, and a
 * SceneFunction for each of three container tags. getSceneContractModule returns this same module
 * instance on every call.
 */
package unnamed

import org.kodein.di.DI

import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.contract.scene.contract.ISceneInteraction
import com.hihonor.intelligent.feature.multi.scene.contract.MultiSceneFloorManager
import com.hihonor.intelligent.feature.multi.scene.contract.SceneInteraction
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import org.kodein.di.bind
import org.kodein.di.multiton
import org.kodein.di.singleton

/** The multi-scene contract bindings that MultiSceneInitializer imports into its "SceneModule". */
fun getSceneContractModule(): DI.Module = Module

/**
 * Built once, when the file's top-level properties are initialized.
 */
private val Module = DI.Module("SceneContractModule") {
    bind<ISceneFloorManager>() with singleton { MultiSceneFloorManager() }
    bind<ISceneInteraction>() with singleton { SceneInteraction() }

    //bind scene functions for each container tag
    val floorTag = FloorType.SCENE     // 设置 tag
    // The multiton ignores its Any argument's value but still keys instances on it: each distinct
    // argument gets its own SceneFunction, and equal arguments reuse it.
    bind<HiBoardNestedContainer.IFunction>(tag = "TAG_HOME_PAGE" + floorTag) with multiton { _: Any ->
        SceneFunction()
    }
    bind<HiBoardNestedContainer.IFunction>(tag = "TAG_INFO_FLOW" + floorTag) with multiton { _: Any ->
        SceneFunction()
    }
    bind<HiBoardNestedContainer.IFunction>(tag = "TAG_MAIN_ROOT" + floorTag) with multiton { _: Any ->
        SceneFunction()
    }
}
