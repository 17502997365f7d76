/*
 * Holds one Manager, created when the class initializes and shared through getInstance.
 */
package unnamed;

public final class SharedInstanceHolder {

    public static final Manager instance = new Manager();

    public static Manager getInstance() {
        return instance;
    }
}
