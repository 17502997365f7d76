/*
 * Stand-in for the Honor ID sign-in SDK (com.hihonor.honorid), not rebuilt: runs a use case (its obfuscated
 * name). No account app is here to answer, so the callback is told of an error.
 */
package com.hihonor.honorid;

import android.os.Bundle;

public class a {
    public a(c scheduler) {
    }

    public <Q> void b(UseCase<Q> useCase, Q request, UseCase.a callback) {
        if (callback != null) {
            callback.onError(new Bundle());
        }
    }
}
