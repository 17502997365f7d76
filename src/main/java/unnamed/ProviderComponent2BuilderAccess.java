package unnamed;

/** The marker of ProviderComponent2's builder constructor (Dagger's synthetic access class). */
final class ProviderComponent2BuilderAccess {
    private ProviderComponent2BuilderAccess() {
    }
}
