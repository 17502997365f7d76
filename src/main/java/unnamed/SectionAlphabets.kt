package unnamed

/**
 * The letters of the search page's quick index (QuickIndexView). Portrait shows every letter;
 * landscape has fewer slots, where a "•" slot stands for the letters between its neighbours.
 * The letters lists give, slot by slot, the letters that each slot stands for (several joined
 * by spaces), as QuickIndexView matches a touched "•" against them.
 */
object SectionAlphabets {

    private val ENGLISH = ('A'..'Z').map { it.toString() }

    /** Landscape: every third letter keeps its slot, the letters between fold into one "•" slot. */
    private val ENGLISH_LANDSCAPE_GROUPS: List<List<String>> =
        listOf("A", "B C", "D", "E F", "G", "H I", "J", "K L", "M", "N O", "P", "Q R", "S", "T U", "V", "W X Y", "Z")
            .map { it.split(" ") }

    private val ENGLISH_BUNDLE = Bundle(ENGLISH, ENGLISH_LANDSCAPE_GROUPS)

    /** One alphabet's slots in portrait and landscape. */
    class Bundle(private val portrait: List<String>, private val landscapeGroups: List<List<String>>) {
        fun portraitSections(): List<String> = portrait

        fun landscapeSections(): List<String> =
            landscapeGroups.map { if (it.size == 1) it[0] else "•" }

        /** What each landscape slot stands for. */
        fun darkLetters(): List<String> = landscapeGroups.map { it.joinToString(" ") }

        /** What each portrait slot stands for. */
        fun lightLetters(): List<String> = portrait
    }

    /** The alphabet of the index; the index buckets every label by its Latin first letter (HwSectionLocaleUtils), so it is the English one. */
    fun bundle(): Bundle = ENGLISH_BUNDLE

    fun portraitEnglish(): List<String> = ENGLISH_BUNDLE.portraitSections()

    fun landscapeEnglish(): List<String> = ENGLISH_BUNDLE.landscapeSections()

    /** What the English landscape slots stand for, shown after the native list's first letter. */
    fun extraLetters(): List<String> = ENGLISH_BUNDLE.darkLetters()
}
