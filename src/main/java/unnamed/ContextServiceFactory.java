/*
 * A stateless factory, shared through INSTANCE, that builds a ContextService around the Context
 * held in the given registry.
 */
package unnamed;

import android.content.Context;

public final class ContextServiceFactory implements ComponentFactory2
{
    public static final ContextServiceFactory INSTANCE = new ContextServiceFactory();

    @Override
    public final Object create(final ComponentRegistry componentRegistry){
        return new ContextService(componentRegistry.get3(Context.class));
    }
}
