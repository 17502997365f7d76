package unnamed

/**
 * Used as AgCardModule's configure step; it only imports agCardDiModule.
 */
internal val ModuleConfigurer: DI.ModuleBuilder.() -> Unit = {
    importModule(agCardDiModule)
}
