package unnamed;

/**
 * Supplier that wraps the delegate in a new {@link LazyHolder} on every call.
 */
public final class SupplierWrapper implements Supplier {

    public final Supplier delegate;

    public SupplierWrapper(Supplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        // Each get returns a new holder, so any laziness belongs to that holder and is not shared
        // between calls.
        return new LazyHolder(Providers.wrap(delegate));
    }
}
