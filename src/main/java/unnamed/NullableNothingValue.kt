/*
 * Fixes Nothing? as TypeToken2's type argument; the only value of that type is null.
 */
package unnamed

class NullableNothingValue : TypeToken2<Nothing?>()
