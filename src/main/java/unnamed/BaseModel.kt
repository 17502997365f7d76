/*
 * Declares an abstract DiFragment subclass that adds no members of its own.
 */
package unnamed

abstract class BaseModel : DiFragment()
