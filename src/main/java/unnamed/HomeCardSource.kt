package unnamed

import android.content.Context

import androidx.lifecycle.LiveData

/**
 * Card source offering synchronous getters plus LiveData streams for observers.
 */
interface HomeCardSource {
    val cards: List<AppResource2>
    fun getCardForContext(context: Context): CardShelfState
    /**
     * The overloads differ by argument: a shelf state gives resources, a context gives shelf
     * states.
     */
    fun getCardsForItem(item: CardShelfState): List<AppResource2>
    fun getCardsForContext(context: Context): List<CardShelfState>
    /** The current card. */
    val cardLive: LiveData<AppResource2>

    /** The current card list live data. */
    val cardListLive: LiveData<List<AppResource2>>

    /** Live data for the selected card. */
    val selectedCardLive: LiveData<CardShelfState?>

    val cardListLiveAll: LiveData<List<CardShelfState>>

    val cardState: LiveData<FolderLayoutSource>

    val cardList: LiveData<List<AppResource2>>

}
