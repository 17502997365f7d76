package com.hihonor.capability.spp;

import com.hihonor.capability.CapabilityService;

/**
 * The "audio_spp" service of the capability kit: the serial-port link to audio accessories. The
 * accessory side is a device that is not rebuilt here, so the service offers no functions and every
 * call to it is answered as an invalid function.
 */
public class AudioSppService extends CapabilityService {
}
