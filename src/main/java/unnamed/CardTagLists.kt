/*
 * Fixed lists of card tag strings grouped by card kind: system functions, sign status, family
 * members and space status. Each list is built on first access and then reused.
 */
package unnamed

object CardTagLists {

    val SystemFunctionList by lazy {
        listOf(
            "SYSTEM_UPDATE",
            "PRIVACY",
            "PRIVACY_REPORT",
            "STORAGE",
            "SYSTEM_SCORE",
            "BATTERY_HEALTH",
            "APP_UPDATE",
            "APP_SAFE",
            "PHONE_FLOW"
        )
    }

    /**
     * First and second variants of the not-signed and low-version states.
     */
    val HonorSignStatusList by lazy {
        listOf(
            "HONOR_NOT_SIGN_FIRST",
            "HONOR_LOW_VERSION_FIRST",
            "HONOR_NOT_SIGN_SECOND",
            "HONOR_LOW_VERSION_SECOND"
        )
    }

    val FamilyMemberList by lazy {
        listOf(
            "FAMILY_EMPTY",
            "FAMILY_MEMBER"
        )
    }

    val SpaceStatusList by lazy {
        listOf(
            "SPACE_NOT_LOGIN",
            "SPACE_NOT_SIGN",
            "SPACE_NOT_INSTALL",
            "SPACE_LOW_VERSION"
        )
    }
}
