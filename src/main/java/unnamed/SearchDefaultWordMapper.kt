/*
 * Maps a network default search word to its domain model, field by field.
 */
package unnamed

import com.hihonor.intelligent.feature.search.data.network.model.SearchDefaultWordJson

fun SearchDefaultWordJson.toDomain(): SearchDefaultWord {
    return SearchDefaultWord(id = id, name = name, duration = duration)
}
