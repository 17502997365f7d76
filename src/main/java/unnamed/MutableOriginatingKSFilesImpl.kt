/*
 * Data class wrapping a mutable KSFile list, empty by default, for MutableOriginatingKSFiles.
 */
package unnamed

import com.google.devtools.ksp.symbol.KSFile

data class MutableOriginatingKSFilesImpl(
    override val files: MutableList<KSFile> = ArrayList()
) : MutableOriginatingKSFiles
