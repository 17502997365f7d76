/*
 * Creates a single HosUuidHolder on first use through a synchronized lazy, and exposes it, its
 * icon holder and its display name.
 */
package unnamed

import android.content.Context

object LazyProviderHolder {

    private val instanceLazy: Lazy<CardDisplayProvider> =
        lazy { HosUuidHolder() }

    fun getProvider(): CardDisplayProvider {
        return instanceLazy.value
    }

    fun getConfig(): UuidHolder {
        return instanceLazy.value.getIcon()
    }

    fun getCountryName(context: Context): String? {
        return instanceLazy.value.getDisplayName(context)
    }
}
