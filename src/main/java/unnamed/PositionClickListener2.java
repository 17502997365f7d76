/*
 * Turns a view click into a Callback2 call that also carries the position fixed at construction,
 * so one callback can tell apart listeners made for different positions.
 */
package unnamed;

import android.view.View;

public final class PositionClickListener2 implements android.view.View.OnClickListener {
    public static interface Callback2 {
        void _internalCallbackOnClick(int position, View v);
    }

    public final Callback2 callback;
    public final int position;

    public PositionClickListener2(Callback2 callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.callback._internalCallbackOnClick(this.position, v);
    }
}
