package unnamed

import java.util.Locale

/**
 * The pinyin spellings of a name whose characters have more than one reading: each spelling is
 * the tokens of [PinyinConverter] joined by spaces (each followed by one), in lower case, one
 * reading chosen per character.
 */
object PinyinSplitter {

    /**
     * @param title the name
     * @param pinyin the name's spelling with the first reading of each character
     * @param includeDefault whether that spelling is listed too
     */
    fun split(title: String, pinyin: String, includeDefault: Boolean): List<String> {
        var spellings = listOf("")
        for (token in PinyinConverter.getInstance().convert(title)) {
            spellings = spellings.flatMap { prefix -> token.readings.map { "$prefix$it " } }
        }
        val lower = spellings.map { it.lowercase(Locale.getDefault()) }
        return if (includeDefault) lower else lower.filter { it != pinyin }
    }
}
