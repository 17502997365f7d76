/*
 * a() does no work itself. It wraps this adapter in a new SignOutTask and posts that to what
 * GoogleApiManager.r returns for owner.m.
 */
package unnamed;

import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.zabq;
import com.google.android.gms.common.internal.BaseGmsClient;

public final class SignOutCallbackAdapter implements BaseGmsClient.SignOutCallbacks {
    public final zabq owner;
    
    public SignOutCallbackAdapter(zabq owner) {
        this.owner = owner;
    }
    
    @Override
    public final void a() {
        GoogleApiManager.r(owner.m).post(new SignOutTask(this));
    }
}
