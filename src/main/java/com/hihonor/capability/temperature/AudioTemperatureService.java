package com.hihonor.capability.temperature;

import com.hihonor.capability.CapabilityService;

/**
 * The "audio_temperature" service of the capability kit: temperature measured by audio
 * accessories. The accessory side is a device that is not rebuilt here, so the service offers no
 * functions and every call to it is answered as an invalid function.
 */
public class AudioTemperatureService extends CapabilityService {
}
