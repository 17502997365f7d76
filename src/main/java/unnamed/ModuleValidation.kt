/*
 * Notifies the descriptor's invalid-module notifier capability, throwing InvalidStateException
 * when the lookup or the notification gives null.
 */
package unnamed

val invalidModuleNotifierKey = NamedType<InvalidModuleNotifier>("InvalidModuleNotifier")

fun ClassDescriptorLike.ensureValid() {

    getCapability(invalidModuleNotifierKey)?.notifyInvalid(this) ?: throw InvalidStateException("Accessing invalid module descriptor $this")

}
