/*
 * Exposes a ServiceEventListener type and a nullability flag on top of ContainerPresenter.
 */
package unnamed

interface JavaTypeHolder : ContainerPresenter {
    val type: ServiceEventListener
    val isNullable: Boolean
}
