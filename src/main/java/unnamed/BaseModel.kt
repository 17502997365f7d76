package unnamed

/**
 * Declares no members of its own; all behavior comes from DiFragment.
 */
internal abstract class BaseModel : DiFragment()
