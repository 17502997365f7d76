/*
 * Declares ServiceEventListener as a BusinessEntity subtype with no members of its own.
 */
package unnamed

interface ServiceEventListener : BusinessEntity
