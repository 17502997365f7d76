/*
 * Lists three comparison operators, each carrying a short lowercase string value.
 */
package unnamed

enum class CompareOp(val value: String) {
    GT("gt"),
    EQ("eq"),
    Lt("lt")
}
