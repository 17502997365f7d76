package unnamed;

import android.view.View;

/** What every short-play page gives its base class: its content view, and the set-up of its state. */
public interface BaseViewContract {
    View getContentView();

    void initState();
}
