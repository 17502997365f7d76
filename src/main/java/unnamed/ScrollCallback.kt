/*
 * Adds no members to BaseScrollCallback; it only gives that type this name.
 */
package unnamed

interface ScrollCallback : BaseScrollCallback
