/*
 * Configuration callback whose change handler does nothing by default.
 */
package unnamed

import android.content.res.Configuration

interface ConfigurationListener {

    fun onConfigurationChanged(newConfig: Configuration) {}

    fun getConfigState(): AppOperationContract?

}
