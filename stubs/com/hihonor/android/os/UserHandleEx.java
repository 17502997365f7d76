/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): user ids, from the platform.
 */
package com.hihonor.android.os;

import android.os.UserHandle;

public class UserHandleEx {
    public static int myUserId() {
        return UserHandle.myUserId();
    }

    public static int getUserId(int uid) {
        return UserHandle.getUserId(uid);
    }
}
