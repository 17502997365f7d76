/*
 * Fixes Nothing as TypeToken2's type argument in the declared supertype.
 */
package unnamed

class NothingValue : TypeToken2<Nothing>()
