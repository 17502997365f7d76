package unnamed

/**
 * The item type of the mixed video detail screen's view model ([NetworkTypeToken]), which the
 * screen hands to its layout binding and holds no items of its own.
 */
class NetworkModel
