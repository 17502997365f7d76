/*
 * Declares one shared TypeHolder.Token for ActionSpec, created as an anonymous subclass.
 */
package unnamed

internal val typeToken = object : TypeHolder.Token<ActionSpec>() {}
