/*
 * ArgumentValue with an optional name that carries any non-null value, also typed as ValueHolder2.
 */
package unnamed

class ValueHolder(name: Name?, override val value: Any) : ArgumentValue(name), ValueHolder2
