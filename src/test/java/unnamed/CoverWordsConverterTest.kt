/*
 * Builds the memory card's cover words for each period from the same BMI data. The day text
 * averages the BMI values: (20.0 + 22.5) / 2 = 21.25. The week and month give health titles
 * instead, and the month one reads "Health in month 1" for the key passed. Data with no health
 * part gives an empty string.
 */
package unnamed

import com.hihonor.intelligent.feature.memory.domain.model.upload.BMI
import com.hihonor.intelligent.feature.memory.domain.model.upload.Health
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryData
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryHealthData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The memory card's cover words, built from the period's uploaded data. */
@RunWith(RobolectricTestRunner::class)
class CoverWordsConverterTest {
    @Test
    fun healthDataGivesTheHealthAndBmiWordsOnlyForItsPeriod() {
        val data = MemoryData(health = Health(healthData = MemoryHealthData(bMI = listOf(BMI(20.0f, 1L), BMI(22.5f, 2L)))))
        assertEquals("Average BMI 21.25", CoverWordsConverter.buildCoverWords("day", data, "20250101"))
        assertEquals("Health of the week", CoverWordsConverter.buildCoverWords("week", data, "20250101"))
        assertEquals("Health in month 1", CoverWordsConverter.buildCoverWords("month", data, "20250101"))
        assertEquals("", CoverWordsConverter.buildCoverWords("day", MemoryData(), "20250101"))
    }
}
