/*
 * Declares lookups by class for a single component, a set of them, or a provider of either.
 */
package unnamed;

import java.util.Set;

public interface ComponentRegistry {

    <T> T get3(Class<T> cls);

    <T> Provider<Set<T>> getSetProvider(Class<T> cls);

    <T> Set<T> getSet(Class<T> cls);

    <T> Provider<T> getProvider(Class<T> cls);
}
