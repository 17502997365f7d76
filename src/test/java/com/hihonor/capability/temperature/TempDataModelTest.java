/*
 * Pins down TempDataModel.isValid on readings that have a user and a device set and times in
 * milliseconds. Readings of 36.5 and 45.0 pass while 29.9 and 45.1 fail, so 45.0 is still
 * accepted. A reading an hour in the future fails, and so does one whose user id is empty.
 */
package com.hihonor.capability.temperature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hihonor.capability.temperature.model.TempDataModel;

import org.junit.Test;

/**
 * Which body temperature readings the store takes as valid.
 */
public class TempDataModelTest {
    private static TempDataModel reading(float temperature, long measureTime) {
        TempDataModel model = new TempDataModel();
        model.setUserId("user");
        model.setDeviceId("device");
        model.setTemperature(temperature);
        model.setMeasureTime(measureTime);
        return model;
    }

    @Test
    public void validReadingsAreWithinRangeTakenByAUserOnADeviceAndNotInTheFuture() {
        long now = System.currentTimeMillis();
        assertTrue(reading(36.5f, now - 1000).isValid());
        assertTrue(reading(45.0f, now - 1000).isValid());
        assertFalse(reading(29.9f, now - 1000).isValid());
        assertFalse(reading(45.1f, now - 1000).isValid());
        assertFalse(reading(36.5f, now + 3_600_000).isValid());
        TempDataModel noUser = reading(36.5f, now - 1000);
        noUser.setUserId("");
        assertFalse(noUser.isValid());
    }
}
