/*
 * Source element for a package fragment that has no source file; toString prints the fragment
 * followed by its class-name keys.
 */
package unnamed

class PackageFragmentSource(val packageFragment: PackageFragmentDescriptor) : SourceElement {
    override val containingFile: SourceFile
        get() = SourceFile.NO_SOURCE_FILE

    override fun toString(): String {
        return packageFragment.toString() + ": " + packageFragment.classNames().keys
    }
}
