package unnamed

import com.hihonor.hos.api.operation.OperationResource

/**
 * Records the steps of an app recall from a recommended card (its click, the recall ability
 * check, the recall page, the authorisation and the result) and the cards' stat counts, in the
 * recall log, with the card (either contract's recommended card) and the resource they concern.
 */
class RecallReporter private constructor() {

    fun reportStat(kind: Int, value: Int, extra: Int?) {
        RecallLog.info("recall stat kind=$kind value=$value extra=$extra")
    }

    fun reportRecallClick(resource: OperationResource?) {
        RecallLog.info("recall click pkg=${resource?.recallListAppPkgName()}")
    }

    fun reportRecallCheck(ability: Int?, card: Any?) {
        RecallLog.info("recall check ability=$ability card=${packageOf(card)}")
    }

    fun reportRecallAbility(ability: Int?, card: Any?) {
        RecallLog.info("recall ability=$ability card=${packageOf(card)}")
    }

    fun reportRecallOpen(resource: OperationResource?, card: Any?, ability: Int?, data: String?) {
        RecallLog.info(
            "recall open pkg=${resource?.recallListAppPkgName()} card=${packageOf(card)} " +
                "ability=$ability data=$data"
        )
    }

    fun reportRecallPage(resource: OperationResource?, card: Any?, ability: Int?, data: String?) {
        RecallLog.info(
            "recall page pkg=${resource?.recallListAppPkgName()} card=${packageOf(card)} " +
                "ability=$ability data=$data"
        )
    }

    fun reportRecallResult(code: Int?, data: String?, card: Any?) {
        RecallLog.info("recall result code=$code data=$data card=${packageOf(card)}")
    }

    /** The outcome of adding a recalled card: "0" added, "1" not added. */
    fun reportRecallResult(resource: OperationResource?, result: String) {
        RecallLog.info("recall card added=$result pkg=${resource?.recallListAppPkgName()}")
    }

    fun reportAuthResult(result: Any?, scope: Any?, authType: Any?) {
        RecallLog.info("recall auth result=$result scope=$scope type=$authType")
    }

    private fun packageOf(card: Any?): String? = when (card) {
        is com.hihonor.intelligent.contract.permanent.IPermanent -> card.recallPackageName()
        is com.hihonor.intelligent.contract.card.permanent.IPermanent -> card.recallPackageName()
        else -> null
    }

    companion object {
        private val instance = RecallReporter()

        @JvmStatic
        fun getInstance(): RecallReporter = instance
    }
}
