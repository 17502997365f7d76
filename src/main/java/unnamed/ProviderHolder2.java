package unnamed;

/**
 * Supplies a {@link ProvidedFactory}.
 */
public interface ProviderHolder2 {
  /**
   * Returns the ProvidedFactory this holder makes available.
   */
  ProvidedFactory getFactory();
}
