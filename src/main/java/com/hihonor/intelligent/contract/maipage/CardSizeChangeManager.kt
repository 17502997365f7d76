/*
 * Holds at most one CardSizeChangeListener, so assigning a new one replaces the previous one.
 */
package com.hihonor.intelligent.contract.maipage

interface CardSizeChangeManager {
    var cardSizeChangeListener: CardSizeChangeListener?
}
