package unnamed

/** An app item's listener, as the folder views and holders name it: [SceneListener]. */
typealias AppItemListener = SceneListener
