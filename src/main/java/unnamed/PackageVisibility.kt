package unnamed

internal object PackageVisibility : DescriptorVisibility("package", false) {
	override val internalDisplayName: String
		get() = "public/*package*/"

	override fun normalize(): DescriptorVisibility = StandardVisibilities.PackageNormalized

	override fun compareLevel(visibility: DescriptorVisibility): Int? = when {
		// Returns 0 for itself, 1 against a private visibility, and -1 for anything else.
		this === visibility -> 0
		StandardVisibilities.isPrivate(visibility) -> 1
		else -> -1
	}
}
