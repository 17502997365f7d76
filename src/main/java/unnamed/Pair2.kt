package unnamed

/** The pair that the views and scroll states hand back (first, second). */
typealias Pair2<A, B> = Pair<A, B>
