package unnamed

import org.kodein.di.DI

/**
 * Used as AgCardModule's configure step; it only imports agCardDiModule.
 */
internal val ModuleConfigurer: DI.Builder.() -> Unit = {
    importModule(agCardDiModule)
}
