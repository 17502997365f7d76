/*
 * Holds two mutable switch states, plan checked and recommendation on.
 */
package unnamed

data class ExpandBean(
    var isPlanChecked: Boolean,
    var isRecommendOn: Boolean
)
