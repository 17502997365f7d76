/*
 * Pairs four card operations with the string codes they carry.
 */
package unnamed

enum class CardOperation(val code: String) {
    FIX("10"),
    UNFIX("11"),
    EDIT("4"),
    REMOVE("1")
}
