/*
 * Resolves single components and component sets by looking up a per-class provider and asking it
 * for the value.
 */
package unnamed;

import java.util.Set;

public abstract class AbstractComponentContainer implements ComponentRegistry {
    @Override
    public <T> T get3(Class<T> clz) {
        ComponentProvider<T> provider = getProvider(clz);
        // A class with no provider yields null.
        if (provider == null){
            return null;
        }
        return provider.get();
    }

    @Override
    public <T> Set<T> getSet(Class<T> clz) {
        return getSetProvider(clz).get();
    }
}
