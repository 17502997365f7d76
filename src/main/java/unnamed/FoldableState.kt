package unnamed

/** The callers' name of the fold and notch state, [FoldableState2]. */
typealias FoldableState = FoldableState2
