/*
 * Three mutable values describing one refresh job; data-class equality compares all three.
 */
package unnamed

data class RefreshRedDotAndUnReadNumberJobInfo(var invokeFrom: String,var dataFromRemote:Boolean,var isSingleChange: Boolean)
