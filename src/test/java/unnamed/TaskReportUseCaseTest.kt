/*
 * Reports click events through TaskReportUseCase and reads the stored rows back with
 * TaskReportImpl. Each distinct event is kept once as a pending row whatever the number of
 * reports, and loadTaskDb then empties the store.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TaskReportUseCaseTest {

    /**
     * The stored task id joins these four values and two more with underscores, and the two unset
     * ones appear as null: s1 gives com.hihonor.hiboard_click_H00_s1_null_null.
     */
    private fun event(serviceId: String) = hashMapOf(
        TaskReportUseCase.KEY_MEDIA to "com.hihonor.hiboard",
        TaskReportUseCase.KEY_EVENT to "click",
        TaskReportUseCase.KEY_PAGE to "H00",
        TaskReportUseCase.KEY_SERVICE to serviceId,
    )

    @Test
    fun anUnsentEventIsStoredOnceAsPendingAndClearedWithTheStore() = runBlocking {
        // TaskReportManager is shared by every test in the run; its application and today's date
        // (yyyy-MM-dd) are set before any report.
        TaskReportManager.mApplication = RuntimeEnvironment.getApplication()
        TaskReportManager.currentDate = SimpleDateFormat("yyyy-MM-dd").format(Date())
        val useCase = TaskReportUseCase()
        val store = TaskReportImpl()

        // No server was handed in (initReport not run), so the report fails and the row stays "0".
        useCase.reportTask("2", listOf(event("s1")), false)
        // s1 reported a second time adds no row: two reports of s1 and one of s2 leave two rows.
        useCase.reportTask("2", listOf(event("s1")), false)
        useCase.reportTask("2", listOf(event("s2")), false)

        val rows = store.getTasks()
        assertEquals(
            listOf("com.hihonor.hiboard_click_H00_s1_null_null", "com.hihonor.hiboard_click_H00_s2_null_null"),
            rows.map { it.taskId },
        )
        assertEquals(listOf("0", "0"), rows.map { it.updateState })

        useCase.loadTaskDb()
        assertEquals(0, store.getTasks().size)
    }
}
