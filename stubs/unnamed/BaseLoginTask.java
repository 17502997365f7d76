/*
 * Stand-in for the Honor ID sign-in SDK's base of a request to the account app (the class lost its name
 * and package; its callers name it in `unnamed`): the request's context and callback, and whether it was
 * cancelled by a timeout.
 */
package unnamed;

import android.content.Context;

import com.hihonor.honorid.core.helper.handler.ErrorStatus;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseLoginTask {
    protected final Context context;
    protected final AtomicBoolean cancelled = new AtomicBoolean(false);
    private final AccountCallback callback;

    protected BaseLoginTask(Context context, AccountCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Sends the request to the account app's service. */
    public abstract void execute();

    /** The account app did not answer in time (error is null for the plain timeout). */
    public abstract void onTimeout(ErrorStatus error);

    /** The request is done with the account service (nothing is bound here to let go). */
    public void release() {
    }

    public void onError(ErrorStatus error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    public void onLogin(ScopeInfo[] accounts, int index) {
        if (callback != null) {
            callback.onLogin(accounts, index);
        }
    }
}
