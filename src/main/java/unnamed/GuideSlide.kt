package unnamed

/**
 * One page of the app library's first-use guide: its gesture animation (a raw Lottie file and the
 * assets folder of its images), title and description.
 */
data class GuideSlide(
    val lottieRes: Int,
    val lottieFolder: String,
    val title: String,
    val desc: String,
)
