/*
 * A zero-argument callback that resets the adapter's menu through
 * FastAppItemAdapter.invokeResetMenu.
 */
package unnamed

class ReloadAction(
    private val adapter: FastAppItemAdapter
) : () -> Unit {

    override fun invoke() {
        FastAppItemAdapter.invokeResetMenu(adapter)
    }
}
