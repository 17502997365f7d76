/*
 * Models a metadata version and decides whether it can be read against a required version.
 * Comparisons use only the major and minor numbers. INSTANCE is 1.9.0, and INSTANCE_NEXT, built by
 * nextVersion, is 2.0.0.
 */
package unnamed

class MetadataVersion(versionArray: IntArray, private val strict: Boolean) : BinaryVersion(*versionArray.copyOf()) {
    constructor(vararg numbers: Int) : this(numbers, false)


    val isStrict: Boolean get() = strict

    fun isCompatibleWithLanguage(metadataVersionFromLanguageVersion: MetadataVersion): Boolean {
        if ((major == 2) && (minor == 0) && ((INSTANCE.major == 1) && (INSTANCE.minor == 8))) {
            return true
        }
        // The language version is first raised to at least INSTANCE in strict mode, or to
        // INSTANCE_NEXT otherwise; for example, 1.5 becomes 1.9 when strict and 2.0 when not.
        return isCompatibleWith(metadataVersionFromLanguageVersion.coerceTo(strict))
    }

    fun isCompatibleWith(required: MetadataVersion): Boolean {
            // Versions 1.0 and 0.x are never treated as compatible
            if (major == 1 && minor == 0) return false
            if (major == 0) return false
            // For example, 1.9 against 2.0 is compatible, while 2.1 against 2.0 is not.
            return !this.isNewerThan(required);
    }


    fun coerceTo(strictMode: Boolean): MetadataVersion {
        val supportedVersion = if (strictMode) INSTANCE else INSTANCE_NEXT
        return if (!supportedVersion.isNewerThan(this)) this else supportedVersion
    }

    /**
     * Patch numbers are ignored, so 1.9.5 is not newer than 1.9.0.
     */
    private fun isNewerThan(required: MetadataVersion): Boolean {
        return (major > required.major
                || (major >= required.major && minor > required.minor))
    }


    /**
     * Version 1.9 rolls over to 2.0.0; any other version bumps the minor number and resets the
     * patch to 0.
     */
    protected fun nextVersion(): MetadataVersion {
        if (major == 1 && minor == 9) {
            return MetadataVersion(2, 0, 0)
        }
        return MetadataVersion(major, minor + 1, 0)
    }

    companion object {
        @JvmField
         val INVALID = MetadataVersion()

        @JvmField

         val INSTANCE =
            MetadataVersion(1, 9, 0)


        @JvmField
         val INSTANCE_NEXT =
            INSTANCE.nextVersion()
    }

}
