/*
 * Bundles a module descriptor and a ModuleContainer resolved for one class loader. Instances come
 * only from create, since the constructor is private.
 */
package unnamed

class ModuleRuntime private constructor(
    val moduleDescriptor: ModuleDescriptor,
    val container: ModuleContainer
) {
    /**
     * Read through on every access, so it reflects the descriptor's current builtIns.
     */
    val builtIns: ClassDescriptorLike
        get() = moduleDescriptor.builtIns

    companion object {
        /**
         * One ClassLoaderStorage over the given loader goes both to ModuleResolver.create and into
         * the container. A second storage wraps the loader that loaded Unit, and the module's name
         * embeds the loader's toString.
         */
        fun create(classLoader: ClassLoader): ModuleRuntime {
            val storage = ClassLoaderStorage(classLoader)
            val moduleData = ModuleResolver.create(
                storage,
                ClassLoaderStorage(Unit::class.java.classLoader),
                ClassLoaderRoot(classLoader),
                "runtime module for $classLoader",
                ModuleDefaults.capabilities,
                JavaSourceElementFactory
            )
            val moduleDescriptor = moduleData.components.moduleDescriptor
            val descriptorResolver = moduleData.descriptorResolver

            return ModuleRuntime(
                moduleDescriptor,
                ModuleContainer(descriptorResolver, storage)
            )
        }
    }
}
