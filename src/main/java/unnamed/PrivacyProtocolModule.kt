/*
 * Combines three privacy-protocol Kodein DI modules into one, which is registered under the name
 * "PrivacyProtocol" and depends on the "App" module.
 */
package unnamed

import org.kodein.di.DI

class PrivacyProtocolModule : ModuleLifecycle {
    private val moduleInfo = DI.Module("PrivacyProtocolModule") {
        import(PrivacyProtocolModules.privacyProtocolModule)

        import(PrivacyProtocol.protocolModule)


        import(PrivacyProtocolModule2.module)

    }

    override fun createHandler(): DI.Module {
        return moduleInfo
    }

    override fun dependencies(): List<String> {
        return listOf("App")
    }

    override fun moduleName(): String {
        return "PrivacyProtocol"
    }
}
