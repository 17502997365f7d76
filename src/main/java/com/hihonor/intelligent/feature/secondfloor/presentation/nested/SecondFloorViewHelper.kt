/*
 * Links the second-floor view to app-wide events. On construction it resolves four dispatchers
 * from the app's DI container and registers an observer with each. It also observes HiBoardState's
 * live data forever. State changes, memory trimming and account clearing remove the second-floor
 * view through removeSecondFloorView. Overlay open or close, an account dialog and the back key
 * dismiss the floor through SecondFloorManager. Configuration changes are passed on to the
 * manager's host. The container layout and scroll callbacks are empty.
 */
package com.hihonor.intelligent.feature.secondfloor.presentation.nested

import android.content.res.Configuration
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.hihonor.intelligent.contract.base.IAccountDispatcher
import com.hihonor.intelligent.contract.base.IAccountObserver
import com.hihonor.intelligent.contract.base.IConfigurationDispatcher
import com.hihonor.intelligent.contract.base.IConfigurationObserver
import com.hihonor.intelligent.contract.base.IHiBoardEventDispatcher
import com.hihonor.intelligent.contract.base.IHiBoardEventObserver
import com.hihonor.intelligent.contract.base.IMemoryDispatcher
import com.hihonor.intelligent.contract.base.IMemoryObserver
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.LogUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContextProvider
import unnamed.HiBoardState
import unnamed.SecondFloorManager
import unnamed.closeSecondFloorOnBack

class SecondFloorViewHelper(
    view: Any?,
    private val mSecondFloorManager: SecondFloorManager
) : DIAware, HiBoardNestedContainer.ContainerCallback {

    /**
     * The cast throws if the object from AppContextProvider is not DIAware. The dispatcher
     * delegates below resolve from this di when they are first read, which happens in init.
     */
    override val di: DI by lazy {
        (AppContextProvider.get() as DIAware).di
    }

    /**
     * This is null when the given view is not a HiBoardNestedContainer. In that case
     * removeSecondFloorView skips detaching the view but still clears the manager's references.
     */
    private val container: HiBoardNestedContainer? = view as? HiBoardNestedContainer

    private val mMemoryDispatcher by instance<IMemoryDispatcher>()
    private val mAccountDispatcher by instance<IAccountDispatcher>()
    private val mHiBoardEventDispatcher by instance<IHiBoardEventDispatcher>()
    private val mConfigurationDispatcher by instance<IConfigurationDispatcher>()

    /**
     * Every emission of the state live data removes the view, whatever its value.
     */
    private val liveDataObserver = object : Observer<Any?> {
        override fun onChanged(value: Any?) {
            removeSecondFloorView()
        }
    }
    private val memoryObserver = object : IMemoryObserver {
        // The view is removed before the trim level reaches the host, so host cleanup runs with
        // the view already detached.
        override fun onTrimMemory(level: Int) {
            LogUtils.d("onTrimMemory")
            removeSecondFloorView()
            mSecondFloorManager.host.trimMemory(level)
        }
    }
    private val accountObserver = object : IAccountObserver {
        override fun onAccountCleared() {
            LogUtils.d("onAccountCleared")
            removeSecondFloorView()
        }

        // This path dismisses the floor and calls removeSecondFloor directly, but it leaves the
        // manager's secondFloorView and secondFloorContent set.
        override fun onAccountDialogShown() {
            LogUtils.d("onAccountDialogShown")
            mSecondFloorManager.dismiss()
            mSecondFloorManager.host.removeSecondFloor()
        }
    }
    private val hiBoardEventObserver: IHiBoardEventObserver = object : IHiBoardEventObserver {
        override fun onOpenOverlay() {
            LogUtils.d("onOpenOverlay")
            mSecondFloorManager.dismiss()
        }

        override fun onCloseOverlay() {
            LogUtils.d("onCloseOverlay")
            mSecondFloorManager.dismiss()
        }

        // Only a back-key press-down while the host reports the floor open triggers a close. For
        // example, ACTION_UP, or any key while the floor is closed, is only logged. dismiss runs
        // synchronously, and closeSecondFloorOnBack runs in a coroutine on the main dispatcher.
        override fun onKeyEvent(event: KeyEvent) {
            LogUtils.d("onKeyEvent keyCode=" + event.keyCode + " action=" + event.action)
            // 关闭二楼
            if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN
                && mSecondFloorManager.host.secondFloorIsOpen()
            ) {
                mSecondFloorManager.dismiss()
                MainScope().launch {
                    closeSecondFloorOnBack()
                }
            }
        }
    }
    private val configurationObserver = object : IConfigurationObserver {
        override fun onConfigurationChanged(newConfig: Configuration) {
            LogUtils.d("onConfigurationChanged")
            // The trailing 1 is passed to the host unchanged.
            mSecondFloorManager.host
                .dispatchConfigurationChangedEvent(newConfig, 1)
        }

        override fun onWindowWidthChanged() {
            // 不需要处理
        }
    }

    /**
     * observeForever must be called on the main thread, so this helper has to be constructed
     * there.
     */
    init {
        HiBoardState.holder.stateLiveData.observeForever(liveDataObserver)
        mMemoryDispatcher.registerObserver(memoryObserver)
        mAccountDispatcher.registerObserver(accountObserver)
        mHiBoardEventDispatcher.registerObserver(hiBoardEventObserver)
        mConfigurationDispatcher.registerObserver(configurationObserver)
    }

    /**
     * updateSecondFloorAdd(false) runs on every call. Detaching, the host's removeSecondFloor and
     * nulling the two references run only while a view is still held. A second call in a row
     * therefore only updates the flag.
     */
    private fun removeSecondFloorView() {
        val manager = mSecondFloorManager
        val parent: ViewGroup? = container
        LogUtils.d("removeSecondFloor")
        manager.host.updateSecondFloorAdd(false)
        val secondFloorView = manager.secondFloorView
        if (secondFloorView != null) {
            parent?.removeView(secondFloorView)
            manager.host.removeSecondFloor()
            manager.secondFloorView = null
            manager.secondFloorContent = null
        }
    }

    override fun onAttachedToWindow() {

    }

    override fun onDetachedFromWindow() {

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // 该方法不需要逻辑
    }

    override fun onScrollStart() {
        // 该方法不需要逻辑
    }

    override fun onScrollEnd() {
        // 该方法不需要逻辑
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 该方法不需要逻辑
    }
}
