package unnamed;

import android.widget.CompoundButton;

/**
 * The data-binding check callback of the schedule task row (TaskItemBinding): hands each check
 * change to the binding with the callback's source id.
 */
public final class TaskCheckedListenerImpl implements CompoundButton.OnCheckedChangeListener {
    final OnTaskCheckedListener mListener;
    final int mSourceId;

    public TaskCheckedListenerImpl(OnTaskCheckedListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton callbackArg_0, boolean callbackArg_1) {
        mListener._internalCallbackOnCheckedChanged(mSourceId, callbackArg_0, callbackArg_1);
    }

    public interface OnTaskCheckedListener {
        void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1);
    }
}
