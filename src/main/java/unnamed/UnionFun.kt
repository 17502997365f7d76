package unnamed

/**
 * The account's joined features that the app checks before it offers them (AccountStateManager
 * maps AccountFacade.VerifyType onto these for AccountLauncher.checkUnionFeature).
 */
enum class UnionFun {
    BIND_MOBILE_PHONE,
    REAL_NAME_VERIFY
}
