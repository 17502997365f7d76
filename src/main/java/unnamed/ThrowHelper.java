/*
 * create never returns: it always throws a new IncompatibleClassChangeError.
 */
package unnamed;

public final class ThrowHelper {

    public static IncompatibleClassChangeError create() {
        throw new IncompatibleClassChangeError();
    }
}
