package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.asynclayoutinflater.view.AsyncLayoutInflater

/**
 * A dialog drawn as a view over the board (the magic library's guide): the dialog inflates its
 * layout ([getNewDialogView]), finds its views in [initDialog], is added to the root view that
 * shows it and removed when it is destroyed. The dialog manager keeps the dialogs by popup type
 * and hands on configuration changes and broadcasts.
 */
interface DialogView {
    fun getContainer(): ViewGroup?

    fun setContainer(container: ViewGroup?)

    fun getDialogView(): View?

    fun setDialogView(view: View?)

    fun isCancelable(): Boolean

    fun setCancelable(cancelable: Boolean)

    fun isShown(): Boolean

    fun setShown(shown: Boolean)

    /** The layout that the dialog is inflated from. */
    fun getNewDialogView(): Int

    /** Finds the dialog's views in [getDialogView] and sets them up. */
    fun initDialog()

    fun onReceiveAction(action: String)

    /** Inflates the layout off the main thread and calls back on it with the dialog set up. */
    fun initDialogWithAsync(inflatedCallback: (DialogView) -> Unit) {
        AsyncLayoutInflater(AppGlobals.context).inflate(getNewDialogView(), null) { view, _, _ ->
            setDialogView(view)
            initDialog()
            inflatedCallback(this)
        }
    }

    /**
     * Inflates the layout again (a new theme or size) and puts it where the old one was shown; the
     * dialog then finds its views again.
     */
    fun resetView() {
        val container = getContainer()
        getDialogView()?.let { container?.removeView(it) }
        val view = LayoutInflater.from(AppGlobals.context).inflate(getNewDialogView(), container, false)
        setDialogView(view)
        if (isShown()) {
            container?.addView(view)
        }
    }

    fun show(rootView: ViewGroup) {
        val view = getDialogView() ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        setContainer(rootView)
        rootView.addView(view)
        setShown(true)
    }

    /** Marks the dialog gone; the dialog removes its view (at once or after its hide animation). */
    fun destroyView() {
        setShown(false)
    }

    fun dismiss() {
        destroyView()
    }

    fun isShowing(): Boolean = isShown()

    /** Showing and still attached to the window. */
    fun isActive(): Boolean = isShown() && getDialogView()?.isAttachedToWindow == true

    fun moveToFront() {
        getDialogView()?.bringToFront()
    }

    fun onConfigChanged() {
        resetView()
    }

    fun onBroadcast(action: String) {
        onReceiveAction(action)
    }
}
