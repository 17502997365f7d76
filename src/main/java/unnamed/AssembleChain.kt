/*
 * A chain-of-responsibility link over a list of StatusCardView. Each link holds a position and a
 * shared IconServicePool. onClick gives the view at that position a callback that is the link for
 * the next position, so the chain advances one view per click.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class AssembleChain(
    private val assemblers: List<StatusCardView>,
    private val index: Int,
    private val assembleResult: IconServicePool
) : StatusCardView.StatusCardCallback {
    companion object {
        const val TAG = "AssembleChain"
    }

    override val scope: IconServicePool
        get() = assembleResult

    private var assembling = false

    override var isEnabled: Boolean
        get() = assembling
        set(value) {
            assembling = value
        }

    override fun onClick() {
        // Positions at or past the end stop the chain silently; a null entry found at a valid
        // position is only logged.
        if (index >= assemblers.size) {
            return
        }
        val nextChain = nextChain(index + 1)
        val assembler = assemblers.getOrNull(index)
        if (assembler == null) {
            Logger.e(TAG, "proceed -> assembler is null !")
            return
        }
        assembler.setCallback(nextChain)
    }

    private fun nextChain(index: Int): StatusCardView.StatusCardCallback {
        return AssembleChain(assemblers, index, assembleResult).also {
            // The next link copies this link's enabled flag at creation; later changes to either
            // flag are not shared.
            it.isEnabled = isEnabled
        }
    }
}
