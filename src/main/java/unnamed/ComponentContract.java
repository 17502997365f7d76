/*
 * Declares an interface with no members of its own that only extends Marker.
 */
package unnamed;

public interface ComponentContract extends Marker {

}
