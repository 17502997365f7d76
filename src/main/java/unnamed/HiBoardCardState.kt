package unnamed

/** The state of the scene's card stack, as its adapter reads it: the scene panel's [PanelAction]. */
typealias HiBoardCardState = PanelAction
