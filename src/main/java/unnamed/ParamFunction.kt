/*
 * Declares ParamFunction as a CallbackFunction subtype that adds no members of its own.
 */
package unnamed

interface ParamFunction<P, R> : CallbackFunction<P, R>
