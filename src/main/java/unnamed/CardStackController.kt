package unnamed

import android.content.Context
import androidx.lifecycle.LiveData

/**
 * Manages floor-client cards that are added, removed and selected by package name, publishes them
 * as LiveData and offers pause and destroy hooks.
 */
interface CardStackController {
    fun getCardsLiveData(): LiveData<List<FloorClient>>
    fun addCard(packageName: String, card: FloorClient)
    fun removeCard(packageName: String)
    fun selectCard(packageName: String?)
    fun checkCardPermission(context: Context?, callback: UnaryFunction<in Boolean, Unit>?)
    fun pause()
    fun destroy()
}
