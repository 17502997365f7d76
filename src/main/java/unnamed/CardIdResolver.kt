package unnamed

/** A scene card's info, as MultiCardInfoData and the log lines name it: [SceneCardInfo]. */
typealias CardIdResolver = SceneCardInfo
