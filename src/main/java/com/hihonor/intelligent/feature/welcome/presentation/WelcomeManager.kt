/*
 * Decides whether the welcome page shows by combining a system-wide setting with a network check.
 * The setting is read once, at construction, into localState. initNetState runs the use case on an
 * IO dispatcher and then switches to the main thread, where it stores netState, pushes the
 * combined value into welcomeState and clears the loading flag. setLocalState writes the setting
 * as 0 and sets localState to false.
 */
package com.hihonor.intelligent.feature.welcome.presentation

import android.os.Build
import android.provider.Settings

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch

import com.hihonor.intelligent.contract.welcome.IWelcomeManager
import com.hihonor.servicecore.utils.Logger

import unnamed.AppContext
import unnamed.DispatcherHolder
import unnamed.FrameworkWrapper
import unnamed.MainThreadUtils
import unnamed.UiCoroutineScope
import unnamed.WelcomeRepositoryImpl
import unnamed.WelcomeUseCase

class WelcomeManager : IWelcomeManager {

    /**
     * Copy of the global setting. It stays false if the first read throws, because getLocalState
     * falls back to this field.
     */
    private var localState: Boolean = false
    /**
     * This is -1 until initNetState finishes. A failed network check stores 2, which the state
     * mapping treats like 1.
     */
    private var netState: Int = -1
    private val welcomeState: MutableLiveData<Int> = MutableLiveData<Int>()
    private val isLoadingState: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    private val welcomeUseCase: WelcomeUseCase by lazy {
        WelcomeUseCase(WelcomeRepositoryImpl())
    }

    init {
        initLocalState()
    }

    private fun getLocalState(): Boolean {
        return try {
            // A device without this setting reads the default 1, so it counts as true.
            val isShowWelcomePageResult = Settings.Global.getInt(
                AppContext.application.contentResolver,
                "show_hiboard_notification_state",
                1
            )
            Logger.d(TAG, "welcomeState \r\n $isShowWelcomePageResult")
            isShowWelcomePageResult == 1
        } catch (throwable: Throwable) {
            Logger.e(TAG, "getLocalState Throwable fail \r\n $throwable")
            localState
        }
    }

    private fun initLocalState() {
        Logger.d(TAG, "welcomeState start initLocalState")
        localState = getLocalState()
        Logger.i(TAG, "welcomeState init isShowLocalResult is $localState")
    }

    /**
     * Must run on the main thread because it assigns LiveData.value. If localState is false, the
     * result is 1. Otherwise netState 0 gives 0, netState 1 or 2 gives 1, and any other value,
     * such as the initial -1, gives -1. The value is only reassigned when it changes, so observers
     * are not notified twice for the same state.
     */
    internal fun setWelcomeState() {
        val newState = if (localState) {
            when (netState) {
                0 -> 0
                1, 2 -> 1
                else -> -1
            }
        } else {
            1
        }
        if (welcomeState.value == null || newState != welcomeState.value) {
            welcomeState.value = newState
        }
    }

    override val state: Int get() {
        Logger.d(TAG, "welcomeState get")
        return if (localState) {
            when (netState) {
                0 -> 0
                1, 2 -> 1
                else -> -1
            }
        } else {
            1
        }
    }

    /**
     * Recomputes the state before returning it, so reading this property also needs the main
     * thread.
     */
    override val stateLiveData: MutableLiveData<Int> get() {
        Logger.d(TAG, "welcomeState localState : $localState")
        Logger.d(TAG, "welcomeState netState : $netState")
        setWelcomeState()
        Logger.d(
            TAG,
            "welcomeState getStateLiveData : ${welcomeState.value}"
        )
        return welcomeState
    }

    override val systemIsUpdateVersion: Boolean get() {
        // True when the running SDK level differs from the level the device first shipped with,
        // for example first 30 and now 33. A missing property reads as 0, which also gives true.
        return Build.VERSION.SDK_INT != FrameworkWrapper.getSystemPropertyInt(
            "ro.product.first_api_level",
            0
        )
    }

    /**
     * Writes 0 only while localState is true, then clears the field. Returns true when there was
     * nothing to write, and false only if the write throws. welcomeState is not recomputed here.
     */
    override fun setLocalState(): Boolean {
        return try {
            if (localState) {
                Settings.Global.putInt(
                    AppContext.application.contentResolver,
                    "show_hiboard_notification_state",
                    0
                )
                Logger.d(TAG, "welcomeState setLocalState success")
                localState = false
            }
            true
        } catch (throwable: Throwable) {
            Logger.e(TAG, "setLocalState Throwable fail \r\n $throwable")
            false
        }
    }

    override val loadingStateLiveData: MutableLiveData<Boolean>
        get() = isLoadingState

    override fun initNetState() {
        UiCoroutineScope.instance.launch(DispatcherHolder.getIoDispatcher()) {
            val isShowLocalResult = welcomeUseCase.isShowNetWorkResult()
            // Results are applied to the LiveData on the main thread
            MainThreadUtils.launchOnMain {
                if (isShowLocalResult is WelcomeUseCase.WelcomeResult.Success) {
                    netState = isShowLocalResult.data
                    setWelcomeState()
                    Logger.d(TAG, "init isShowLocalResult success")
                    isLoadingState.value = false
                } else if (isShowLocalResult is WelcomeUseCase.WelcomeResult.Error) {
                    netState = 2
                    Logger.i(
                        TAG,
                        "welcomeState init isShowLocalResult FAIL netState is$netState"
                    )
                    setWelcomeState()
                    Logger.e(TAG, "${isShowLocalResult.error}")
                    isLoadingState.value = false
                }
            }
        }
    }

    companion object {
        private const val TAG = "WelcomeManager"
    }
}
