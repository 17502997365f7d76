package unnamed;

import android.app.Activity;

import androidx.lifecycle.Observer;

/**
 * The short play details page's observer of its episode model's one-shot error event: an error
 * ends the page.
 */
public final class ErrorEventObserver implements Observer<Boolean> {
    private final Activity activity;

    public ErrorEventObserver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean isError) {
        if (Boolean.TRUE.equals(isError) && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
