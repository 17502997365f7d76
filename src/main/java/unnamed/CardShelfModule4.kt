/*
 * Groups the data and card shelf DI modules under the name CardShelf. The module is built once
 * with the object and returned by every createHandler call, and initModule later adds a shelf
 * floor client.
 */
package unnamed

import org.kodein.di.DI
import kotlinx.coroutines.Dispatchers
import com.hihonor.intelligent.feature.cardshelf.data.dataModule
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object CardShelfModule4 : ModuleLifecycle {

    private val descriptor = DI.Module("CardShelfModule") {
        import(dataModule)
        import(cardShelfModule)
        import(cardShelfFeatureModule)
    }

    override fun moduleName(): String = "CardShelf"

    override fun createHandler(): DI.Module {
        return descriptor
    }

    fun initModule() {
        // Runs on the main dispatcher; if shelfSource is null, no card is added.
        GlobalScope.launch(Dispatchers.Main) {
            val cardSource = CardShelfModule2.shelfSource
            cardSource?.addCard("CardShelf", CardShelfFloorClient())
        }
    }
}
