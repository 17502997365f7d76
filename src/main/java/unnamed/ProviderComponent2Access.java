package unnamed;

/** The marker of ProviderComponent2's builder-only constructor (Dagger's synthetic access class). */
final class ProviderComponent2Access {
    private ProviderComponent2Access() {
    }
}
