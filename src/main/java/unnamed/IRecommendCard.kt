package unnamed

/**
 * The app-recommendation card that the recommendation service creates for a permanent slot; RecommendAppCardView
 * holds it as its tag and tells it the device type whenever the view's size changes.
 */
interface IRecommendCard {
    fun updateDeviceType(deviceType: Int)
}
