package unnamed

/**
 * Told what happens to the phone tips bubble: shown or hidden, its introduce link tapped, its close
 * button tapped.
 */
interface PopListener {
    fun onPopExposure(isShow: Boolean)

    fun onPopIntroduceClick()

    fun onPopCloseClick()
}
