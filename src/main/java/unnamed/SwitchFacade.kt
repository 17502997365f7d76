package unnamed

/**
 * The switch entry point under the name most callers use.
 */
typealias SwitchFacade = SwitchManager
