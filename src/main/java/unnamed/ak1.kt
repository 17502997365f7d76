package unnamed

/**
 * Wraps an existing [ug1], replacing its [diContext] and [diTrigger]
 */
class ak1(
    private val _base: ug1,
    override val diContext: pj1<*>,
    override val diTrigger: zj1?,
) : ug1 {

    /**
     * Unwraps base.di so the wrapper sits on the underlying ug1.
     */
    constructor(base: vg1, diContext: pj1<*>, trigger: zj1?) : this(base.di, diContext, trigger)

    /**
     * Returns this, so access through di keeps the replaced context and trigger. Q() still
     * delegates to the base.
     */
    override val di: ug1 get() = this

    override fun Q(): ij1 = _base.Q()
}
