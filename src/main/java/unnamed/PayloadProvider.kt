package unnamed

/**
 * Exposes an optional [FileLocationProvider] payload.
 */
public interface PayloadProvider {
    /**
     * May be null, so callers must handle a missing payload.
     */
    public val payload: FileLocationProvider?
}
