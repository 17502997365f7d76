package unnamed

/** The magic library switch's observer (onStateChanged, onEvent), under the name MagicLibraryConfigInfo gives it. */
typealias TintAnimationCallback = ReportCallback2
