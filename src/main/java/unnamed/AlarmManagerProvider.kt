/*
 * Supplies an AlarmManager through a lazily built provider binding: calling the returned lambda
 * creates the binding, whose factory fetches the alarm system service from the scoped collection's
 * context.
 */
package unnamed

import android.app.AlarmManager
import android.content.Context

internal class AlarmManagerTypeToken : TypeToken<AlarmManager>()

private fun AlarmManagerFactory(any: ScopedCollection<Context>): AlarmManager =
        any.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

// Defers creation of the AlarmManager provider binding for the given context type.
internal fun alarmManagerBinding(contextType: ResolvedType<in Context>): () -> Binding<*, *, AlarmManager> = {
    ProviderBinding(
        contextType,
        resolveType(AlarmManagerTypeToken().superType) as ResolvedType<AlarmManager>,
        { AlarmManagerFactory(this) }
    )
}
