/*
 * Stand-in for the Honor ID sign-in SDK (com.hihonor.honorid), not rebuilt: a request to the account app,
 * whose answer comes to a callback (a).
 */
package com.hihonor.honorid;

import android.os.Bundle;

public abstract class UseCase<Q> {
    /** The answer's callback; a failure is not reported by default. */
    public interface a {
        void onSuccess(Bundle response);

        default void onError(Bundle response) {
        }
    }
}
