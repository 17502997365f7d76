/*
 * Merges the time, index-select and index listener contracts into one interface.
 */
package unnamed

interface ComposedDataService : TimeListener, IndexSelectListener, IndexListener
