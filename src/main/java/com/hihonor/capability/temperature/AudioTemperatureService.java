package com.hihonor.capability.temperature;

import com.hihonor.capability.CapabilityService;

import unnamed.TempDataQueryHandler;
import unnamed.TempDayStatisticsProvider;
import unnamed.TemperatureFetcher;

/**
 * The "audio_temperature" service of the capability kit: body temperature measured by audio
 * accessories and kept in TempDataBase. Its functions read the stored readings (the latest ones,
 * day statistics) and stream the stored reading as it changes. The function names are this
 * build's: no caller in the tree names them.
 */
public class AudioTemperatureService extends CapabilityService {
    public AudioTemperatureService() {
        registerFunction("queryTempData", new TempDataQueryHandler());
        registerFunction("queryDayStatistics", new TempDayStatisticsProvider());
        registerFunction("observeTemperature", new TemperatureFetcher());
    }
}
