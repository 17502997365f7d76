/*
 * Holds a single shared Symbol, exposed as a static field for Java callers.
 */
package unnamed

object ResumeTokens {
    @JvmField
    val RESUME_TOKEN: Symbol = Symbol("RESUME_TOKEN")
}
