/*
 * Three card styles, numbered one to three, with no attached data.
 */
package com.hihonor.contentcard.cardbase.common

enum class CardStyle {
    STYLE_1,

    STYLE_2,

    STYLE_3,
}
