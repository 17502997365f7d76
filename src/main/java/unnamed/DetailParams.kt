package unnamed

import android.os.ParcelFileDescriptor
import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.ExperimentJson

/**
 * Parameters of a detail page request.
 *
 * @property data The [InfoStream] shown by the detail page.
 * @property categoryId The ID of the category the info belongs to.
 * @property fromInfoId The [InfoIdJson] the detail was opened from, if any.
 * @property categoryVersion The version of the category data.
 * @property bizStrategiesDigest A digest of the business strategies.
 */
data class DetailParams(
    val data: InfoStream,
    val callPosition: String,
    val categoryId: String,
    val fromInfoId: InfoIdJson? = null,
    val reportFrom: String,
    val isVitalNews: Boolean = false,
    var pair: Pair<String, String>,
    val viewType: String? = null,
    val extraCpId: String? = null,
    val channel: String = "",
    val sessionStartMode: String,
    val bizStrategy: BizStrategyiesJson? = null,
    val experiment: ExperimentJson? = null,
    val categoryVersion: Long? = null,
    val bizStrategiesDigest: String? = null,
    val sceneCode: String = "honorBoard",
    val needQuestionnaireCount: Boolean = false,
    val fileDescriptor: ParcelFileDescriptor? = null,
    val sessionId: String? = null,
    val rootCategoryId: String? = null
)
