/*
 * Internal interface that extends ServiceMarker and adds no members.
 */
package unnamed

internal interface ServiceHost : ServiceMarker
