/*
 * An immutable record of a package change, with userId 0, no handle and changeFrom 0 by default.
 */
package unnamed

import android.os.UserHandle

data class PackageChangeEvent2(
    val action: String,
    val available: Boolean,
    val packageName: String,
    val replacing: Boolean,
    val userId: Int = 0,
    val userHandle: UserHandle? = null,
    val changeFrom: Int? = 0,
)
