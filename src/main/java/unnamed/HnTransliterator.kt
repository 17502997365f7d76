package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.invokeStaticFun

/**
 * In computational linguistics, transliteration is a type of conversion of a text from one script to another at the character level.
 *
 */
class HnTransliterator(val transliteratorId: String?) {
    companion object

    /**
     * Looked up reflectively once per instance and may be null.
     */
    private val transliterator = invokeStaticFun(
        TransliteratorReflectHelper.transliteratorExClassName, "getInstance",
        arrayOf(String::class.java), arrayOf<Any?>(
            transliteratorId
        )
    )

    /**
     * Never returns null. Null input, a null instance, a thrown exception and a null result all
     * give "".
     */
    fun transliterate(content: String?): String {
        if (content == null) {
            return ""
        }
        var result: String?
        try {
            result = if (transliterator != null) {
                TransliteratorReflectHelper.transliterate(transliterator, content)
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.w("HnTransliterator", "HnTransliterator throw exception")
            return ""
        }
        return if (result == null) {
            ""
        } else result
    }
}
