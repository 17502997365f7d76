/*
 * Declares turning a two-input function and a source of C values into a function from A to T.
 */
package unnamed

interface FunctionBinder<C, A, T> {
    fun bindFunction(function: Functions.BinaryFunction<C, A, T>, source: ValueSource<C>): (A) -> T
}
