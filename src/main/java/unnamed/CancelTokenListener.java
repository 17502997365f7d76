package unnamed;

import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Cancellation listener bound to one TaskCompletionSource; when the token is canceled, it passes
 * that source to the static f and calls p on the result.
 */
public final class CancelTokenListener implements OnTokenCanceledListener {
    public final TaskCompletionSource taskSource;

    public CancelTokenListener(TaskCompletionSource taskCompletionSource) {
        this.taskSource = taskCompletionSource;
    }

    @Override // com.google.android.gms.tasks.OnTokenCanceledListener
    public final void onCanceled() {
        TaskCompletionSource.f(this.taskSource).p();
    }
}
