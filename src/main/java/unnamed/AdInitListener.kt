package unnamed

/** Told once the ad SDK has initialised (AdUtil.addInitListener); PictureTextAdRequester waits on it. */
interface AdInitListener {
    fun onAdInitSuccess()
}
