package unnamed

/** The event bus that card and hot-list managers register with (getManager()/getInstance().register). */
typealias EventBusHolder = PermanentManagerHolder
