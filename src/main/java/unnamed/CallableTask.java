package unnamed;

import com.google.android.gms.common.zzu;

import java.util.concurrent.Callable;

/**
 * Wraps a Callable in an OperationResult built with fixed constructor arguments; the zzu parameter
 * is not used.
 */
public final class CallableTask extends OperationResult {
    public final Callable callable;

    public CallableTask(Callable callable, zzu ignored) {
        super(false, 1, 5, null, null, null);
        this.callable = callable;
    }
}
