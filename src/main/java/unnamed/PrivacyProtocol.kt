package unnamed

object PrivacyProtocol {
    @JvmField
    val protocolModule = ug1.h("PrivacyProtocolDataModule") {
        // declares no bindings
    }
}
