/*
 * Pairs a card focus parameter with a replaceable callback taking an Int and a Boolean.
 */
package unnamed

import com.hihonor.contentcard.cardbase.entity.CardFocusParam

data class PushFocusParam(val focusParam: CardFocusParam, var callback: (Int, Boolean) -> Unit)
