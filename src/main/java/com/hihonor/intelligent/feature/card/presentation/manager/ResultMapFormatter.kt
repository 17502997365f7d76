/*
 * Formats one result-map entry for the joinToString log line in addCardFlushCoroutine. It shows
 * the key's card id and stack id, followed by each value card's id and name.
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import com.hihonor.intelligent.contract.card.permanent.IPermanent

object ResultMapFormatter :
        Function1<
            Map.Entry<
                IPermanent,
                List<IPermanent>,
            >,
            CharSequence,
        > {
    override fun invoke(
        entry: Map.Entry<
            IPermanent,
            List<IPermanent>,
        >
    ): CharSequence {
        val stringBuilder = StringBuilder()
        stringBuilder.append("cardId = ")
        stringBuilder.append(entry.key.cardId())
        stringBuilder.append(" stackId = ")
        stringBuilder.append(entry.key.getStackId())
        // For example, key 7 on stack 2 holding one card yields "name:cardId = 7 stackId = 2 value
        // = [cardId = 7 - cardName = X]".
        return "name:$stringBuilder value = ${entry.value.map { it -> "cardId = ${it.cardId()} - cardName = ${it.cardName()}" }}"
    }
}
