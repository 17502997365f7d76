package unnamed

/** A scene panel event (its CardAnimationEvent and extras), under the name the transitions give it. */
typealias SceneEvent = EventPayload
