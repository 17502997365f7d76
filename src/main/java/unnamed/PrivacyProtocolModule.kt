package unnamed

class PrivacyProtocolModule : ModuleLifecycle {
    /**
     * Built once per instance; createHandler returns this same handler on every call.
     */
    private val moduleInfo = ug1.h("PrivacyProtocolModule") {
        b(PrivacyProtocolModules.privacyProtocolModule)

        b(PrivacyProtocol.privacyProtocolModule)


        b(PrivacyProtocolModule2.module)

    }

    override fun createHandler(): ug1.h {
        return moduleInfo
    }

    override fun dependencies(): List<String> {
        return listOf("App")
    }

    override fun moduleName(): String {
        return "PrivacyProtocol"
    }
}
