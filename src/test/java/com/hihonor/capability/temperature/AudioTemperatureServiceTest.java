/*
 * Takes the queryDayStatistics function from AudioTemperatureService, casts it to
 * TempDayStatisticsProvider and feeds it readings timed in epoch seconds. Two readings on one day
 * and one on the next must give two entries in day order. Each entry is stamped with its day's
 * local midnight in seconds and holds that day's lowest and highest temperature.
 */
package com.hihonor.capability.temperature;

import static org.junit.Assert.assertEquals;

import com.hihonor.capability.temperature.model.DayStatisticModel;
import com.hihonor.capability.temperature.model.TempDataModel;
import com.hihonor.hiboard.start.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.TempDayStatisticsProvider;

/**
 * The temperature service's day statistics: readings grouped by their day, each day reduced to
 * its lowest and highest temperature.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class AudioTemperatureServiceTest {
    /**
     * clear() zeroes every field not set, so minutes, seconds and milliseconds are 0, and the
     * default time zone decides where a day starts; dividing by 1000 gives seconds, the unit the
     * readings use.
     */
    private static long seconds(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, Calendar.MARCH, day, hour, 0);
        return calendar.getTimeInMillis() / 1000L;
    }

    private static TempDataModel reading(float temperature, long measureTime) {
        TempDataModel model = new TempDataModel();
        model.setTemperature(temperature);
        model.setMeasureTime(measureTime);
        return model;
    }

    @Test
    public void dayStatisticsGroupReadingsByDayWithTheirBounds() {
        TempDayStatisticsProvider function =
            (TempDayStatisticsProvider) new AudioTemperatureService().getFunction("queryDayStatistics");
        List<DayStatisticModel> days = function.toDayStatistics(Arrays.asList(
            reading(36.5f, seconds(3, 8)), reading(37.2f, seconds(3, 20)), reading(36.8f, seconds(4, 9))));
        assertEquals(2, days.size());
        // The day-3 readings at hours 8 and 20 give a minimum of 36.5 and a maximum of 37.2,
        // stamped at day 3, hour 0.
        assertEquals(seconds(3, 0), days.get(0).getTimestamp());
        assertEquals(36.5f, days.get(0).getMinTemperature(), 0f);
        assertEquals(37.2f, days.get(0).getMaxTemperature(), 0f);
        assertEquals(seconds(4, 0), days.get(1).getTimestamp());
        // With a single reading on day 4, 36.8 is also that day's maximum.
        assertEquals(36.8f, days.get(1).getMaxTemperature(), 0f);
    }
}
