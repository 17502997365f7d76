package unnamed

import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx

/**
 * The test builds' mock server settings: its address (the servicecenter.address property or its
 * saved copy) and the scenario sent to it in the x-mock header. Release builds have neither.
 */
object MockConfig {

    fun getMockServerUrl(): String = DeviceUtils.EV

    fun getMockHeader(): String? {
        if (BuildConfigEx.isSSLSafe1()) return null
        return HnFrameworkUtils.getSystemProperty("servicecenter.mock", null)
    }
}
