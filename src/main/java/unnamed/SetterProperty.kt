package unnamed

import kotlin.LazyThreadSafetyMode

/**
 * A property with two receivers that can also be written.
 */
public class SetterProperty<D, E, V>(
  container: DeclarationContainer,
  descriptor: PropertyDeclaration
) : AccessorProperty<D, E, V>(container, descriptor), SetterProvider {


  /**
   * The setter of the property, created on first use.
   */
  override val setter: SetterProperty.Setter<D, E, V> by lazy(LazyThreadSafetyMode.PUBLICATION) {
    // PUBLICATION lets concurrent first calls each build a Setter, but only the first stored
    // instance is returned to every caller.
    Setter(this)
  }


  /**
   * Sets the value of the property by invoking its setter.
   */
  public fun invokeSetter(D: D, E: E, value: V) {
    // Passes both receivers and then the value to the setter.
    setter.call(D, E, value)
  }

  /**
   * The setter accessor of a [SetterProperty].
   */
  public class Setter<D, E, V>(override val property: SetterProperty<D, E, V>) :
    PropertySetterBase<V>(),
    Function3<D, E, V, Unit> {

    /**
     * Sets the value of the associated property.
     */
    override fun invoke(D: D, E: E, value: V) {
      property.invokeSetter(D, E, value)
    }
  }
}
