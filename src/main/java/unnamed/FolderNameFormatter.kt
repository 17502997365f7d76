package unnamed

import android.icu.text.Transliterator
import java.util.Locale

/**
 * The app and folder names as the launcher lists sort and index them: Han characters are spelled
 * out in Latin letters (pinyin), accents dropped and case folded, so that mixed-script names sort
 * together; a name's section is its first letter, or "#" when it starts with no letter.
 */
object FolderNameFormatter {
    private val transliterator: Transliterator? by lazy {
        runCatching { Transliterator.getInstance("Han-Latin; Latin-ASCII") }.getOrNull()
    }

    fun formatName(name: String?): String? {
        val trimmed = name?.trim() ?: return null
        val latin = transliterator?.transliterate(trimmed) ?: trimmed
        return latin.lowercase(Locale.ROOT)
    }

    fun getSortKey(name: String?): String? = formatName(name)

    fun toSectionName(title: String?): String? {
        val first = formatName(title)?.firstOrNull() ?: return null
        return if (first in 'a'..'z') first.uppercaseChar().toString() else "#"
    }
}
