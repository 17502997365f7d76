package unnamed

import android.content.Context
import android.net.wifi.WifiManager

internal class WifiManagerTypeToken : TypeToken<WifiManager>()

/**
 * Looks up the Wi-Fi service on the scope's context. A null lookup result makes the non-null cast
 * throw.
 */
private fun WifiManagerFactory(any: ScopedCollection<Context>): WifiManager =
        any.context.getSystemService(Context.WIFI_SERVICE) as WifiManager

// Defers creation of the WifiManager provider binding for the given context type.
internal fun wifiManagerBinding(contextType: ResolvedType<in Context>): () -> Binding<*, *, WifiManager> = {
    ProviderBinding(
        contextType,
        resolveType(WifiManagerTypeToken().superType) as ResolvedType<WifiManager>,
        { WifiManagerFactory(this) }
    )
}
