package unnamed

import android.text.Spanned
import androidx.collection.SparseArrayCompat
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonVisitor
import java.util.regex.Pattern
import kotlinx.coroutines.flow.MutableStateFlow
import org.commonmark.node.Image
import org.commonmark.node.ListItem
import org.commonmark.node.Node

/**
 * Builds the Markwon of the memory answer: citation markers are taken out of the text, and each
 * Markdown image becomes a [PlaceholderSpan] that keeps room for it in the text, with a
 * [MarkdownImageRequest] published on historyFlow in the answer's image order.
 *
 * A streamed answer is rendered again on every chunk: pageCache keeps each image's request by
 * its index, so an image already shown keeps its request (and its span's measured size).
 */
object MarkwonFactory {

    private const val OBJECT_REPLACEMENT = '\uFFFC'

    fun create(
        citationPattern: Pattern,
        historyFlow: MutableStateFlow<List<MarkdownImageRequest>>,
        pageCache: () -> SparseArrayCompat<MarkdownImageRequest>,
        isFromHistory: () -> Boolean,
    ): io.noties.markwon.Markwon.Builder =
        io.noties.markwon.Markwon.builder(AppContext.getGlobalContext())
            .usePlugin(ImagePlaceholderPlugin(citationPattern, historyFlow, pageCache, isFromHistory))

    private class ImagePlaceholderPlugin(
        private val citationPattern: Pattern,
        private val historyFlow: MutableStateFlow<List<MarkdownImageRequest>>,
        private val pageCache: () -> SparseArrayCompat<MarkdownImageRequest>,
        private val isFromHistory: () -> Boolean,
    ) : AbstractMarkwonPlugin() {

        private val requests = ArrayList<MarkdownImageRequest>()

        override fun processMarkdown(markdown: String): String =
            citationPattern.matcher(markdown).replaceAll("")

        override fun beforeRender(node: Node) {
            requests.clear()
        }

        override fun configureVisitor(builder: MarkwonVisitor.Builder) {
            builder.on(Image::class.java) { visitor, image ->
                val start = visitor.length()
                visitor.builder().append(OBJECT_REPLACEMENT)
                val index = requests.size
                val cache = pageCache()
                val cached = cache.get(index)
                // A history page renders once; a live answer keeps the request of an image that
                // an earlier chunk already placed at the same offset.
                val request = if (cached != null && cached.url == image.destination &&
                    cached.span.start == start && !isFromHistory()
                ) {
                    cached
                } else {
                    MarkdownImageRequest(
                        image.destination,
                        image.title,
                        PlaceholderSpan(
                            start = start,
                            end = start + 1,
                            isInList = image.isInList(),
                            isFirstLine = start == 0,
                        )
                    ).also { cache.put(index, it) }
                }
                visitor.setSpans(start, request.span)
                requests.add(request)
            }
        }

        override fun afterRender(node: Node, visitor: MarkwonVisitor) {
            val text = visitor.builder().toString()
            requests.forEach { it.span.last = text.substring(minOf(it.span.end, text.length)).isBlank() }
            historyFlow.value = requests.toList()
        }

        private fun Node.isInList(): Boolean {
            var parent = parent
            while (parent != null) {
                if (parent is ListItem) return true
                parent = parent.parent
            }
            return false
        }
    }
}

/** The answer's Markdown rendered into the spans that the answer's text view shows. */
fun Markwon.render(markdown: String?): Spanned = toMarkdown(markdown.orEmpty())
