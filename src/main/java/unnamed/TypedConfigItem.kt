/*
 * Declares a ContainerPresenter that also reports its visibility, its removability and a
 * ServiceEventListener type.
 */
package unnamed

interface TypedConfigItem : ContainerPresenter {
    fun isVisible(): Boolean
    fun isRemovable(): Boolean
    fun getType(): ServiceEventListener
}
