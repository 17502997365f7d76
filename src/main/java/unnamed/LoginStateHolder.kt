package unnamed

/**
 * The login flag (kept by [StateHelper]) and the default page (kept by [MineUtils]), as the
 * privacy, widget and login code read them.
 */
object LoginStateHolder {

    @get:JvmName("instanceValue")
    val instance: LoginStateHolder
        get() = this

    fun isLogin(): Boolean = StateHelper.isLogin()

    fun setLoggedInFlag(loggedIn: Boolean) = StateHelper.setLogin(loggedIn)

    /** "mine_page" or "service_page". */
    fun getDefaultPageName(): String = MineUtils.getDefaultPageName()

    fun isMinePageDefault(): Boolean = MineUtils.isMinePageDefault
}
