/*
 * Interface that extends KspFileProvider2 and redeclares its files property as a list of KSP
 * source files, adding nothing else.
 */
package unnamed

import com.google.devtools.ksp.symbol.KSFile

interface KspFileProvider : KspFileProvider2 {

    override val files: List<KSFile>
}
