/*
 * Keeps a weak reference to a HiBoardManualStackView through a lazily created singleton. Other
 * code can then ask whether the stack is open and close it through the Toggleable2 interface. The
 * flag passed to setEnabled chooses between an animated close and an instant one.
 */
package unnamed

import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView
import com.hihonor.servicecore.utils.Logger
import java.lang.ref.WeakReference

/**
 *  以弱引用持有 HiBoardManualStackView，供外部查询其是否打开并将其关闭
 */
class ManualStackManager : Toggleable2 {

    companion object {
        @JvmStatic
        fun getInstance(): ManualStackManager = instance

        @get:JvmName("instanceValue")
        val instance: ManualStackManager by lazy { ManualStackManager() }
    }

    var stackViewRef: WeakReference<HiBoardManualStackView>? = null
        private set

    /**
     * Registers with ToggleableRegistry on every call; passing null drops the reference, after
     * which isEnabled reports false.
     */
    fun bindStackView(view: HiBoardManualStackView?) {
        ToggleableRegistry.instance.register(this)
        stackViewRef = view?.let { WeakReference(it) }
    }

    override fun setEnabled(enabled: Boolean) {
        val alreadyOpen = isEnabled()
        Logger.d("InnerManualManager", "hiboard_drag closeStackView from outside, withAnimation=$enabled, isOpen=$alreadyOpen")
        // A closed stack, an unbound view or one already garbage-collected all stop here without
        // any close call.
        if (!alreadyOpen) return

        if (enabled) {
            stackViewRef?.get()?.closeManualStack()
        } else {
            stackViewRef?.get()?.closeManualStackNoAnim()
        }
    }

    override fun isEnabled(): Boolean {
        val view = stackViewRef?.get() ?: return false
        return StackViewUtils.isOpen(view)
    }
}
