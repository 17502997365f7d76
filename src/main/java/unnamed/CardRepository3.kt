package unnamed

/**
 * Interface extending rla with lookup, loading and acceptance checks on dka values, plus watch,
 * config-change and copy operations on rj5 values.
 */
interface CardRepository3 : rla {

    fun fetch(card: dka): tu7?
    fun watch(card: wka): rj5
    fun isEnabled(directive: rj5, fileName: sh3): Boolean
    fun load(card: dka): Boolean
    fun accepts(card: dka): Boolean
    fun changeConfig(directive: rj5): rj5
    fun copy(directive: rj5): rj5?
    fun find(card: dka): th3?
    fun put(card: dka): tu7?
}
