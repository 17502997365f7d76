package unnamed

import android.view.View

/**
 * What a card factory's load gives: the id of the card it loaded (empty where the loader knows
 * none) and its view, null when the card could not be loaded.
 */
data class CardResult(val error: String, val view: View?)
