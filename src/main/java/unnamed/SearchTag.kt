package unnamed

/**
 * The search page's start parameters: the CardInfo2 that the search starter puts in the intent
 * under "search_tag". Its fields carry the search's settings under the card's names.
 */
typealias SearchTag = CardInfo2

/** True when no word was typed before the page opened (the default search), so the keyboard opens. */
fun SearchTag.showKeyboard(): Boolean = selected

/** The hint that the search box shows. */
fun SearchTag.hintText(): String? = label

/** The word typed before the page opened, "" or null for none. */
fun SearchTag.searchText(): String? = iconUrl

/** 0 for the default search, 2 for a search for a typed word. */
fun SearchTag.searchType(): Int = type

/** The bottom tab the search was started from (its id and name). */
fun SearchTag.scopeId(): String = subtitle

fun SearchTag.scopeName(): String = hint
