package unnamed

import android.view.View
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.appwidget.factory.HiAppWidgetViewFactory
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.widget.HonorBoardAppWidgetHostView
import com.hihonor.intelligent.widget.HonorBoardWidgetViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * The start loads WidgetFactoryModule from the module list: the board's card factories know app
 * widget cards (card type "2", adapter type "20") by the widget factory that the card floor builds
 * for them, which accepts a widget card only when its provider is installed, as this app's own
 * express widgets are (the manifest declares them).
 */
@RunWith(StartExample.Runner::class)
class WidgetFactoryModuleTest {

    private fun widgetCard(pkg: String, cls: String) =
        Permanent(cardId = "w-$cls", type = "2", size = "M", showPackageName = pkg, showClassName = cls)

    @Test
    fun theStartRegistersTheWidgetFactoryForWidgetCards() {
        assertEquals(HiAppWidgetViewFactory::class.java, CardFactoryRegistry2.factories["20"])
        assertEquals("20", widgetCard("p", "c").adapterCardType())
    }

    @Test
    fun theWidgetFactoryTakesOnlyCardsWhoseProviderIsInstalled() {
        val ownPackageName = RuntimeEnvironment.getApplication().packageName
        val express = widgetCard(ownPackageName, "com.hihonor.express.presentation.widget.ExpressNormalAppWidgetProvider")
        assertTrue(PermanentFactory.shouldHandle("PERMANENT", express))

        assertFalse(PermanentFactory.shouldHandle("PERMANENT", widgetCard("com.example.absent", "com.example.absent.Widget")))
        // An installed package without that provider is no widget card either.
        assertFalse(PermanentFactory.shouldHandle("PERMANENT", widgetCard(ownPackageName, "com.example.MissingWidgetProvider")))
    }

    /**
     * A widget card's holder shows one host view: a new one that has not rendered yet waits, and
     * when the card is released or another rendered view comes first, the view that showed goes.
     */
    @Test
    fun aWidgetCardShowsOnlyItsLatestHostView() {
        val app = RuntimeEnvironment.getApplication()
        fun hostView(rendered: Boolean) = HonorBoardAppWidgetHostView(app, null).apply { if (rendered) addView(View(app)) }
        val holder = HonorBoardWidgetViewHolder(app)
        fun shown() = (0 until holder.childCount).map { holder.getChildAt(it) }.filterIsInstance<HonorBoardAppWidgetHostView>()
        val first = hostView(true)
        holder.innerHostView = first
        holder.innerHostView = hostView(false)
        val latest = hostView(true)
        holder.innerHostView = latest
        assertEquals(listOf(latest), shown())

        holder.innerHostView = hostView(false)
        holder.innerHostView = null
        assertEquals(emptyList<View>(), shown())
    }
}
