/*
 * Returns a new dac on each zza call, wrapping the delegate's zza result cast to d0c.
 */
package unnamed;

public final class WrappingProvider implements z5c {
    public final z5c delegate;

    public WrappingProvider(z5c supplier) {
        this.delegate = supplier;
    }

    @Override
    public final Object zza() {
        return new dac((d0c) this.delegate.zza());
    }
}
