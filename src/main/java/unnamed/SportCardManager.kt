package unnamed

/** The sport card's data and slot manager, under the name that the sport views and the bottom sheet give it. */
typealias SportCardManager = MySportManager
