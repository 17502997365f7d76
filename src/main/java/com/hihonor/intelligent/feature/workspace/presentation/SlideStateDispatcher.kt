package com.hihonor.intelligent.feature.workspace.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.hihonor.intelligent.contract.base.ISlideStateDispatcher
import unnamed.SlideState

class SlideStateDispatcher : ISlideStateDispatcher {
    /**
     * Starts at STATE_SLIDE_INIT, which a newly registered observer receives at once.
     */
    private val mSlideState: MutableLiveData<SlideState> by lazy {
        MutableLiveData<SlideState>(
            SlideState.STATE_SLIDE_INIT
        )
    }

    /**
     * observeForever ignores lifecycles, so an observer stays registered until removeObserver is
     * called.
     */
    override fun registerObserver(observer: Observer<SlideState>) {
        mSlideState.observeForever(observer)
    }

    override fun removeObserver(observer: Observer<SlideState>) {
        mSlideState.removeObserver(observer)
    }

    override fun dispatchSlideStateChanged(state: SlideState) {
        // Skips a state equal to the current value; postValue then delivers on the main thread.
        if (mSlideState.value == state) return
        mSlideState.postValue(state)
    }
}
