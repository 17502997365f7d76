/*
 * Handles report flows for feed content. It fetches report types and caches them as JSON in MMKV,
 * posts the report type a user picked, and forwards page-enter, page-leave and share events to a
 * LogReporter. Repository calls run in viewModelScope on the IO dispatcher, and their results are
 * only logged. setClientName and setSessionStartMode also store source and channel on the
 * repository.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hihonor.feed.net.model.LogShareJson
import com.hihonor.feed.net.model.ReportRequest
import com.hihonor.feed.net.model.ReportTypeJson
import com.hihonor.feed.net.model.ReportTypesRequest
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReportTypesViewModel : ViewModel() {
    private val repository: ReportRepositoryImpl by lazy { ReportRepositoryImpl() }
    private val useCase: LogReporter by lazy { ReportUseCaseImpl() }
    private val liveData = MutableLiveData<Any>()
    /**
     * Read-only view of liveData; nothing in this class posts to it.
     */
    val mediatorLiveData: LiveData<Any> = liveData
    private val mediator = MediatorLiveData<Any>()
    fun requestReportTypes(cpId: String) {
        getReportTypes(ReportTypesRequest(cpId))
    }

    fun reportWithType(data: DislikeAndReport, clickData: ReportTypeJson) {
        // Missing fields fall back to an empty InfoIdJson, an empty cpId, infoClass "101" and
        // reportFrom "feed". The chosen type is the only entry in the list.
        val reportRequest = ReportRequest(
            data.infoId ?: InfoIdJson(""),
            data.cpId ?: "",
            data.infoClass ?: "101",
            data.reportFrom ?: "feed",
            mutableListOf(clickData)
        )
        postReport(reportRequest)
    }

    fun setClientName(clientName: String) {
        repository.source = clientName
        useCase.reportPageEnter(clientName)
    }

    fun setSessionStartMode(sessionStartMode: String) {
        repository.channel = sessionStartMode
        useCase.reportPageLeave(sessionStartMode)
    }

    fun reportShare(shareJson: LogShareJson) {
        useCase.reportShare(shareJson)
    }

    private fun getReportTypes(request: ReportTypesRequest) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.getReportTypes(request)
            if (result.isSuccess) {
                val reportTypesJson = result.getOrNull()
                if (reportTypesJson != null) {
                    // Moshi needs an explicit parameterized type for List<ReportTypeJson>, because
                    // the element type is erased at runtime.
                    val type = Types.newParameterizedType(List::class.java, ReportTypeJson::class.java)
                    val mmkv = MMKV.mmkvWithID("honor_feed_id")
                    var json = ""
                    try {
                        json = MoshiUtils.getAdapter<List<ReportTypeJson>>(type).toJson(reportTypesJson.reportTypes) ?: ""
                    } catch (e: Exception) {
                        Logger.e("MoshiUtils", "toJson,error Exception!$e")
                    }

                    // If serialization threw, json is still empty here, and that empty string
                    // replaces any earlier cached value under localComplaint.
                    mmkv.putString("localComplaint", json)
                    Logger.d("save reportTypes ${reportTypesJson.reportTypes}")
                }
            }
        }
    }

    private fun postReport(request: ReportRequest) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.postReport(request)
            // A failed post is dropped without logging.
            if (result.isSuccess) {
                Logger.d("ReportTypesViewModel", result.getOrNull().toString())
            }
        }
    }
}
