/*
 * Lists three sync states: in progress, normal and cancelled.
 */
package unnamed

enum class SyncMode {
    SYNCING,
    NORMAL,
    CANCEL;
}
