/*
 * Describes one express update request: what triggered it, an optional push card, which targets to
 * refresh, and listeners that take a Boolean net flag. Listeners live in a copy-on-write list, so
 * they can be added while other code iterates a snapshot from copyListeners.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

internal class UpdateItem(
    var updateSource: ExpressTriggerType = ExpressTriggerType.Resume,
    var pushCard: PushCard? = null,
    var updateForMyHonor: Boolean = false,    // 更新产品卡片快递结果
    var updateForSmartSpace: Boolean = false,   // 更新智慧空间快递结果
    private val callback: ((net: Boolean) -> Unit)? = null,
) {

    private val listeners = CopyOnWriteArrayList<((net: Boolean) -> Unit)>()

    init {
        if (callback != null) {
            listeners.add(callback)
        }
    }

    /**
     * Computed once from the constructor's updateSource; assigning updateSource later changes
     * neither enterOrPullDown nor pullDown.
     */
    val enterOrPullDown = updateSource == ExpressTriggerType.EnterDetail ||
            updateSource == ExpressTriggerType.PullDown

    var pullDown = updateSource == ExpressTriggerType.PullDown

    fun addCallback(listener: ((net: Boolean) -> Unit)?) {
        // Skips duplicates by lambda equality, so passing the same instance twice registers it
        // only once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun copyListeners(): List<(net: Boolean) -> Unit> = k41.g1(listeners)

    fun pushCardName() = pushCard?.cardName()

    fun updatesNothing() = !updateForMyHonor && !updateForSmartSpace

    override fun toString(): String {
        return if (pushCard != null) {
            "UpdateItem(updateSource=$updateSource, pushCard=${pushCardName()}, updateForMyHonor=$updateForMyHonor, updateForSmartSpace=$updateForSmartSpace)"
        } else {
            "UpdateItem(updateSource=$updateSource, updateForMyHonor=$updateForMyHonor, updateForSmartSpace=$updateForSmartSpace)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateItem) return false

        if (updateSource != other.updateSource) return false
        if (pushCard != other.pushCard) return false
        if (updateForMyHonor != other.updateForMyHonor) return false
        if (updateForSmartSpace != other.updateForSmartSpace) return false
        // Only the constructor callback takes part in equality and hashing; listeners added
        // through addCallback are ignored, as are pullDown and enterOrPullDown.
        if (callback != other.callback) return false

        return true
    }

    override fun hashCode(): Int {
        var result = updateSource.hashCode()
        result = 31 * result + (pushCard?.hashCode() ?: 0)
        result = 31 * result + (if (updateForMyHonor) 1 else 0)
        result = 31 * result + (if (updateForSmartSpace) 1 else 0)
        result = 31 * result + (callback?.hashCode() ?: 0)
        return result
    }

}
