/*
 * Exposes a list of KSP source files to whoever implements it.
 */
package unnamed

import com.google.devtools.ksp.symbol.KSFile

internal interface KspFileProvider2 {
  val files: List<KSFile>
}
