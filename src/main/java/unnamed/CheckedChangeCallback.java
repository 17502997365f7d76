package unnamed;

import android.widget.CompoundButton;

/**
 * The checked-change listener that the data-binding compiler writes beside ClickCallback: each
 * bound switch gets one with its source id, and a change hands that id to the binding.
 */
public final class CheckedChangeCallback implements CompoundButton.OnCheckedChangeListener {
    final Listener mListener;
    final int mSourceId;

    public CheckedChangeCallback(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mListener.onCheckedChanged(mSourceId, buttonView, isChecked);
    }

    public interface Listener {
        void onCheckedChanged(int sourceId, CompoundButton buttonView, boolean isChecked);
    }
}
