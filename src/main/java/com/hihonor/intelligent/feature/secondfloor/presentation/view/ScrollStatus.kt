package com.hihonor.intelligent.feature.secondfloor.presentation.view

/**
 * The scroll states of the second floor's slide-top layout: closed, opened, animating toward either
 * end (OPENING, CLOSING), or dragged by a finger from one end (START_OPENING, START_CLOSING).
 */
enum class ScrollStatus {
    CLOSED,
    START_OPENING,
    OPENING,
    OPENED,
    START_CLOSING,
    CLOSING
}
