package unnamed

/** The packages that the brain service recommends, as one kind of data of its answer. */
data class BrainRecommendApps(val list: List<String>) : TextProvider<List<String>> {

    override val dataType: String
        get() = "brain_recommend_app"
}
