package unnamed

object TextSearchUtil {
    /**
     * Returns whether every character of the string is ASCII or accepted by
     * [TextArrayUtils.isChineseChar]. A null string counts as true.
     *
     * @param string The string.
     */
    fun isPrintable(string: String?): Boolean {
        if (string == null) {
            return true
        }
        var result = true
        val characters = string.toCharArray()
        for (character in characters) {
            // Code points up to 0x7F are ASCII and pass without the Chinese check; an empty string
            // returns true.
            if (character.code <= 0x7F) {
                continue
            }
            if (!TextArrayUtils.isChineseChar(character)) {
                result = false
                break
            }
        }
        return result
    }
    /**
     * Matches the characters of [search] against the word starts of [searched].
     *
     * @param searched The string to be checked.
     * @param search The string to search for.
     * @return The match result (use with `isValidResult(int)`), or -1 if either string is null.
     */
    fun matchString(
        searched: String?, search: String?, caseSensitivity: Int,
        matchHandler: MatchHandler?
    ): Int {
        if (searched == null || search == null) {
            return -1
        }
        return matchChars(
            searched.toCharArray(), search.toCharArray(), caseSensitivity,
            matchHandler
        )
    }

    /**
     * Returns the first index of [searched] whose normalized suffix contains [search].
     *
     * @param searched The string to be checked.
     * @param search The string to search for.
     * @return The first such index, or -1 if there is none or either string is null.
     */
    fun indexOfNormalized(searched: String?, search: String?): Int {
        if (searched == null || search == null) {
            return -1
        }
        // Only suffixes of searched are normalized; search is compared as given. An empty search
        // returns 0 for a non-empty searched, and -1 for an empty one.
        for (index in searched.indices) {
            val searchedSubstring = searched.substring(index)
            val normalizedSubstring = CollationHexUtils.normalize(searchedSubstring)
            if (normalizedSubstring.contains(search)) {
                return index
            }
        }
        return -1
    }

    // Recursively matches each search character against a word start of searched, or against the
    // character right after the previously matched word start.
    private fun matchChars(
        searched: CharArray, search: CharArray, caseSensitivity: Int,
        matchHandler: MatchHandler?
    ): Int {
        val searchedLength = searched.size
        val searchLength = search.size
        // firstLetterMatch holds only when the search length equals caseSensitivity; it selects
        // translated indices over bit results and allows trying every matching word start.
        val firstLetterMatch = searchLength == caseSensitivity
        if (searchedLength == 0 || searchLength == 0) {
            return -1
        }
        // Parallel arrays per word start: its character, its index in searched and its space
        // count. The put helpers return the array to keep, so each one is reassigned.
        var wordStarts = CharArray(20)
        var wordStartIndices = IntArray(20)
        var wordStartNumbers = IntArray(20)
        var wordCount = 0
        var wordStart = true
        // wordNumber counts spaces since the last word start, with the first word counting from 1.
        // Since wordStart begins true, each recursive call treats its first non-space character as
        // a word start.
        var wordNumber = 1
        for (index in 0 until searchedLength) {
            val coi = searched[index]
            if (coi == ' ') {
                wordNumber++
                wordStart = true
                continue
            }
            if (wordStart) {
                val arrSize = wordStarts.size
                wordStarts = TextArrayUtils.putCharGrowing(wordStarts, coi, arrSize, wordCount)
                wordStartIndices = TextArrayUtils.putIntGrowing(
                    wordStartIndices, index,
                    arrSize, wordCount
                )
                wordStartNumbers = TextArrayUtils.putIntGrowing(
                    wordStartNumbers, wordNumber,
                    arrSize, wordCount
                )
                wordCount++
                wordStart = false
                wordNumber = 0
            }
        }
        for (wordStarti in 0 until wordCount) {
            if (search[0] == wordStarts[wordStarti]) {
                if (searchLength == 1) {
                    return if (firstLetterMatch) {
                        translateIndex(wordStartNumbers, wordStarti, wordCount == 1)
                    } else {
                        0
                    }
                }
                // Tries continuing at the next word start first, then at the character right after
                // this word start.
                if (wordStarti < wordCount - 1 && search[1] == wordStarts[wordStarti + 1]) {
                    val subSearchedLength = searchedLength - wordStartIndices[wordStarti + 1]
                    val subSearched = CharArray(subSearchedLength)
                    System.arraycopy(
                        searched, wordStartIndices[wordStarti + 1],
                        subSearched, 0, subSearchedLength
                    )
                    val subSearchLength = searchLength - 1
                    val subSearch = CharArray(subSearchLength)
                    System.arraycopy(search, 1, subSearch, 0, subSearchLength)
                    val result = matchChars(subSearched, subSearch, caseSensitivity, matchHandler)
                    if (result >= 0) {
                        return if (firstLetterMatch) {
                            translateIndex(
                                wordStartNumbers, wordStarti,
                                wordCount == caseSensitivity && result == 0
                            )
                        } else {
                            // Continuing at the next word start passes the deeper result through
                            // unchanged.
                            0x0 or result
                        }
                    }
                }
                if (wordStartIndices[wordStarti] < searchedLength - 1 && search[1] == searched[wordStartIndices[wordStarti] + 1]) {
                    val subSearchedLength = searchedLength - (wordStartIndices[wordStarti] + 1)
                    val subSearched = CharArray(subSearchedLength)
                    System.arraycopy(
                        searched, wordStartIndices[wordStarti] + 1,
                        subSearched, 0, subSearchedLength
                    )
                    val subSearchLength = searchLength - 1
                    val subSearch = CharArray(subSearchLength)
                    System.arraycopy(search, 1, subSearch, 0, subSearchLength)
                    val result = matchChars(subSearched, subSearch, caseSensitivity, matchHandler)
                    if (result >= 0) {
                        return if (firstLetterMatch) {
                            translateIndex(wordStartNumbers, wordStarti, false)
                        } else {
                            // Bit 0 marks that some level continued inside a word rather than at a
                            // word start.
                            0x1 or result
                        }
                    }
                }
                // Without firstLetterMatch, only the first word start equal to search[0] is tried.
                if (!firstLetterMatch) {
                    break
                }
            }
        }
        return -1
    }

    // Returns -2 when all words matched, otherwise wordStartIndex plus (wordStartNumbers[k] - 1)
    // for every k up to wordStartIndex.
    private fun translateIndex(
        wordStartNumbers: IntArray, wordStartIndex: Int,
        allWordsMatched: Boolean
    ): Int {
        if (allWordsMatched) {
            return -2
        }
        // The sum equals the spaces before word start wordStartIndex: for "ab  cd" and index 1, 1
        // + (1-1) + (2-1) = 2.
        var setBits = wordStartIndex
        val index = if (wordStartIndex >= 0) {
            for (k in 0..wordStartIndex) {
                if (k == wordStartIndex) {
                    setBits += wordStartNumbers[k] - 1
                    break
                }
                setBits += wordStartNumbers[k] - 1
            }
            setBits
        } else {
            wordStartIndex
        }
        return index
    }

    /**
     * -1 means no match or null input; -2 means all words matched.
     */
    fun isValidResult(perceivedResult: Int): Boolean {
        return perceivedResult > -1 || perceivedResult == -2
    }
}
