/*
 * Holds one shared reference to Binding's nullable description property.
 */
package unnamed

import kotlin.reflect.KProperty1

object DescriptionProperty2 {

    val instance: KProperty1<Binding, String?> = Binding::description
}
