/*
 * Checks two health data mappings without Robolectric: a clocking response into clock info, and
 * the calorie sheet's enabled flag.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.model.clock.ClockingResponseData
import com.hihonor.contentcard.myhealth.domain.model.sport.CalorieDaySampled
import com.hihonor.contentcard.myhealth.domain.model.sport.CalorieDayStatistics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class HealthDataMappingTest {

    @Test
    fun clockingResponseWithoutDataIsAnEmptyPlaceholder() {
        // With an empty data string the info still keeps the response's data type, is marked
        // empty, and leaves its record list null.
        val info = ClockingResponseData(dataType = 3, code = 0, data = "").toClockInfo()
        assertEquals(3, info.dataType)
        assertTrue(info.dataEmpty)
        assertNull(info.clockRecordList)
    }

    @Test
    fun calorieSheetIsFlaggedUntilBothPartsArrive() {
        // With only the statistics present the code is 2 and enabled is true; once both parts are
        // present enabled is false, so enabled marks a sheet that is still incomplete.
        val partial = CalorieSheetBean(calorieDayStatistics = CalorieDayStatistics(), calorieDaySampled = null)
        assertEquals(2, partial.code)
        assertTrue(partial.enabled)
        assertFalse(CalorieSheetBean(CalorieDayStatistics(), CalorieDaySampled()).enabled)
    }
}
