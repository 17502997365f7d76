/*
 * Returns the swipe layout resource id to use for a given position.
 */
package unnamed;

public interface SwipeLayoutProvider {
    int getSwipeLayoutResourceId(int position);
}
