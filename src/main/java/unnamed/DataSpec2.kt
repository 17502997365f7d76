/*
 * Binding specialisation whose source defaults to the UnitObject type token.
 */
package unnamed

interface DataSpec2<C, T> : Binding<C, UnitObject, T> {

    override val source: TypeToken4<UnitObject>
        get() = TypeToken4.getUnitType()
}
