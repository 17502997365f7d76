/*
 * Builds ServiceInstance objects on demand. Each get call pulls a fresh Context and ServiceConfig
 * from the two providers and passes them to newInstance, and nothing is cached.
 */
package unnamed;

import android.content.Context;

public final class ServiceFactory implements InstanceFactory<ServiceInstance> {
    public final InstanceProvider<ServiceConfig> configProvider;
    public final InstanceProvider<Context> contextProvider;

    public ServiceFactory(InstanceProvider<Context> contextProvider, InstanceProvider<ServiceConfig> configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    public static ServiceFactory create(InstanceProvider<Context> contextProvider, InstanceProvider<ServiceConfig> configProvider) {
        return new ServiceFactory(contextProvider, configProvider);
    }

    /**
     * The config arrives as Object and is cast, so an argument that is not a ServiceConfig throws
     * ClassCastException.
     */
    public static ServiceInstance newInstance(Context context, Object serviceConfig) {
        return new ServiceInstance(context, (ServiceConfig) serviceConfig);
    }

    @Override
    public ServiceInstance get() {
        return newInstance(this.contextProvider.get(), this.configProvider.get());
    }
}
