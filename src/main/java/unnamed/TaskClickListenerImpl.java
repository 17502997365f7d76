package unnamed;

import android.view.View;

/**
 * The data-binding click callback of the schedule task row (TaskItemBinding): hands each click to
 * the binding with the callback's source id.
 */
public final class TaskClickListenerImpl implements View.OnClickListener {
    final OnTaskClickListener mListener;
    final int mSourceId;

    public TaskClickListenerImpl(OnTaskClickListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface OnTaskClickListener {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
