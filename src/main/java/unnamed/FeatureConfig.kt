package unnamed

/** The real-time blur helper under the name that the card, privacy-tip and wallpaper views use. */
typealias FeatureConfig = HnBlurHelper
