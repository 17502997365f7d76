package unnamed

/**
 * TypeRefinement method by ContextHolder.
 */
public fun AdContextHolder.refine(refiner: AdTypePicker): ContextInfoHolder =
    ContextHolder.refine(this, refiner)

/**
 * TypeRefinement method by ContextHolder with Substitution.
 */
public fun AdContextHolder.substituteAndRefine(
    substitutor: GcdFile,
    refiner: AdTypePicker,
): ContextInfoHolder = ContextHolder.substituteAndRefine(this, substitutor, refiner)
