/*
 * Provides a public factory and public set and setException methods that pass straight through to
 * the BaseFuture.Trusted base class.
 */
package unnamed;

public final class SettableFuture<V> extends BaseFuture.Trusted<V> {
    public static <V> SettableFuture<V> create() {
        return new SettableFuture<>();
    }

    @Override
    public boolean set(V v) {
        return super.set(v);
    }

    @Override
    public boolean setException(Throwable th) {
        return super.setException(th);
    }
}
