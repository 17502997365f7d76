package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

/**
 * The permanent entry that a floor keeps under its card type ("SCENE"); releasing it hands the
 * entry to the card factories so that they drop the data they hold for that type.
 */
object ScenePermanentManager {
    private val permanents = HashMap<String, IPermanent>()

    @Synchronized
    fun savePermanent(type: String, permanent: IPermanent) {
        permanents[type] = permanent
    }

    @Synchronized
    fun releaseData(type: String) {
        PermanentFactory.releaseData(type, permanents[type] as? CardInfo4, false)
    }
}
