/*
 * Holds one volatile static InstanceHolder reference that starts null; nothing in this class sets
 * it.
 */
package unnamed;

public final class InstanceHolder {

    public static volatile InstanceHolder singleton = null;

}
