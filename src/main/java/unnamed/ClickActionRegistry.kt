package unnamed

/** The magic library's click-action component; the holder has nothing that the code reads yet. */
class ClickActionRegistry private constructor() {

    fun register(holder: ClickActionHolder) = Unit

    companion object {
        @JvmStatic
        fun create(): ClickActionRegistry = ClickActionRegistry()
    }
}
