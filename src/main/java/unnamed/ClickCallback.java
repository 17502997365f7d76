package unnamed;

import android.view.View;

/**
 * The click listener that the data-binding compiler writes for express's layouts: each bound view
 * gets one with its source id, and a click hands that id to the binding's
 * {@code _internalCallbackOnClick}.
 */
public final class ClickCallback implements View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public ClickCallback(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        mListener._internalCallbackOnClick(mSourceId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
