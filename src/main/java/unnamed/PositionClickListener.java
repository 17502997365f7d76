package unnamed;

import android.view.View;

/**
 * Click listener that forwards clicks to a callback together with a fixed position.
 **/
public final class PositionClickListener implements View.OnClickListener {
    public final Callback2 callback;
    /**
     * Fixed at construction. A listener for a moved item must be replaced to report the new
     * position.
     */
    public final int position;

    public PositionClickListener(Callback2 callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override public void onClick(View v) {
        callback._internalCallbackOnClick(this.position, v);
    }

    public interface Callback2 {
        void _internalCallbackOnClick(int position, View v);
    }
}
