package unnamed

/**
 * Registers the FastServiceApp DI module. Its contents are built by FastServiceAppConfigurator.
 */
object FastServiceAppModule : ModuleLifecycle {
    override val module: DiContainer.Module =
        DiContainer.Module("FastServiceAppModule", init = FastServiceAppConfigurator)

    override fun moduleName(): String = "FastServiceApp"
}
