package unnamed

import org.kodein.di.DI

/**
 * Used as AgCardModule's configure step; it only imports the AG card's module, AgCardDependencies.
 */
internal val ModuleConfigurer: DI.Builder.() -> Unit = {
    import(AgCardDependencies.module)
}
