/*
 * ArrayList of ListElement, presized to the given capacity, that also implements ListContract.
 */
package unnamed

internal class ElementList(capacity: Int) : ArrayList<ListElement>(capacity),
    ListContract
