/*
 * Defines four card sizes, each pairing a short name and type code with gear, per-row card and
 * column counts.
 */
package unnamed

enum class CardSize2(val shortName: String, val type: Int, val gearNum: Int, val cardNumOneRow: Int, val cols: Int) {

    // region Constructors and Initializers

    TM_CARD("XS", 1, 1, 1, 1),
    M_CARD("S", 2, 2, 2, 2),
    L_CARD("M", 3, 4, 6, 2),
    XL_CARD("L", 4, 8, 12, 4);

    // endregion
}
