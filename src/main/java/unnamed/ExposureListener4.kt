/*
 * Notified when a card's exposure fails, optionally with a code, or changes state.
 */
package unnamed

interface ExposureListener4 {
    fun onExposeFailed(service: ServiceCard, errorCode: Int? = null)

    fun onExposeStateChanged(type: ServiceType, stateData: CardStateData)
}
