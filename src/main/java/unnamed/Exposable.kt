package unnamed

/** Data that a folder container shows and reports as exposed, over the items it holds. */
interface Exposable<T>
