package unnamed

import android.os.UserHandle

/**
 * Wrapper around a [UserHandle] that compares, hashes and prints as the wrapped handle.
 */
class UserHandleWrapper(val mUser: UserHandle) {
    /**
     * The id is looked up through MLFrameworkUtils on every call and is not cached.
     */
    fun getIdentifier(): Int {
        return MLFrameworkUtils.getInstance().getUserIdByUserHandle(getUserHandle())
    }

    fun getUserHandle(): UserHandle {
        return mUser
    }

    override fun equals(o: Any?): Boolean {
        if (o !is UserHandleWrapper) {
            return false
        }
        return mUser == o.mUser
    }

    override fun hashCode(): Int {
        return mUser.hashCode()
    }

    override fun toString(): String {
        return mUser.toString()
    }
}
