/*
 * Declares an abstract step mapping one TransformInput to a new TransformInput.
 */
package unnamed

abstract class ResultTransformer {
    abstract fun transform(input: TransformInput): TransformInput
}
