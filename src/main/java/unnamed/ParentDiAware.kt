/*
 * Marks a Service that also exposes a parent Service through parentDi.
 */
package unnamed

interface ParentDiAware : Service {
    val parentDi: Service
}
