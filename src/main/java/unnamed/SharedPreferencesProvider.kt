/*
 * Supplies the default SharedPreferences through a lazily built provider binding. The binding's
 * factory casts the scoped context to Application and opens the default preferences of its
 * application context.
 */
package unnamed

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager

internal class SharedPreferencesTypeToken : TypeToken<SharedPreferences>()

/**
 * Requires the scoped context to be an Application; any other context fails the cast.
 */
private fun SharedPreferencesFactory(any: ScopedCollection<Any>): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences((any.context as Application).applicationContext)

// Defers creation of the SharedPreferences provider binding for the given context type.
internal fun sharedPreferencesBinding(contextType: ResolvedType<in Any>): () -> Binding<*, *, SharedPreferences> = {
    ProviderBinding(
        contextType,
        resolveType(SharedPreferencesTypeToken().superType) as ResolvedType<SharedPreferences>,
        { SharedPreferencesFactory(this) }
    )
}
