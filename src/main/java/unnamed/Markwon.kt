package unnamed

/** The memory answer's Markdown renderer, Markwon's (io.noties.markwon). */
typealias Markwon = io.noties.markwon.Markwon
