/*
 * Checks that FilterFeedbackHelper.markFilteredInList marks the entries of a list whose service id
 * matches a separately built icon.
 */
package unnamed

import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class FilterFeedbackHelperTest {
    /**
     * The name and uid are both derived from the service id, so two calls with the same id give
     * distinct objects that still match.
     */
    private fun icon(serviceId: String) = ServiceIcon.create(
        RecommendSource.COLD, "", "", "name-$serviceId", "req", emptyList(), serviceId, "", "uid-$serviceId"
    )

    @Test
    fun aRemovedServiceMarksTheCardsOfTheSameServiceOnly() {
        val same = icon("s1")
        val other = icon("s2")
        // The removed icon is a fresh object, so entries are matched by service id and not by
        // identity.
        FilterFeedbackHelper.markFilteredInList(listOf(same, other), icon("s1"))
        assertEquals(FilterReason.FILTER_FEEDBACK, same.filterReason)
        assertNull(other.filterReason)
    }
}
