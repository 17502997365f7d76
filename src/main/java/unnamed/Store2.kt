package unnamed

/** The magic library's config service that StoreHolder2 holds; its callers read no member of it. */
class Store2
