package unnamed

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

/**
 * Turns a name into its pinyin tokens, through pinyin4j: each Chinese character gives one token
 * (its first reading, lower case, without tone), each run of other characters (a space ends a
 * run) gives one token as it is.
 */
class PinyinConverter private constructor() {

    /** One token of a converted name: its text, and every reading when it is a Chinese character. */
    class Token(val text: String, val readings: List<String> = listOf(text))

    fun convert(input: String): List<Token> {
        val tokens = ArrayList<Token>()
        val run = StringBuilder()
        for (c in input) {
            val readings = if (TextArrayUtils.isChineseChar(c)) readingsOf(c) else emptyList()
            if (readings.isEmpty() && c != ' ') {
                run.append(c)
                continue
            }
            if (run.isNotEmpty()) {
                tokens.add(Token(run.toString()))
                run.setLength(0)
            }
            if (readings.isNotEmpty()) {
                tokens.add(Token(readings[0], readings))
            }
        }
        if (run.isNotEmpty()) {
            tokens.add(Token(run.toString()))
        }
        return tokens
    }

    /** Every reading of a Chinese character, without tone and without repeats; empty for others. */
    private fun readingsOf(c: Char): List<String> =
        PinyinHelper.toHanyuPinyinStringArray(c, format)?.distinct() ?: emptyList()

    companion object {
        private val format = HanyuPinyinOutputFormat().apply {
            caseType = HanyuPinyinCaseType.LOWERCASE
            toneType = HanyuPinyinToneType.WITHOUT_TONE
            vCharType = HanyuPinyinVCharType.WITH_V
        }

        private val shared by lazy { PinyinConverter() }

        @JvmStatic
        fun getInstance(): PinyinConverter = shared
    }
}
