/*
 * Holds column subscription data for a screen. Column names are read once from a string array
 * resource and exposed as LiveData. Subscription rows go through a DAO that is created lazily.
 * Reads run in the caller's coroutine. Writes run on the Default dispatcher in viewModelScope, so
 * they are cancelled with the ViewModel and their failures are only logged.
 */
package unnamed

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hihonor.feed.R
import com.hihonor.feed.data.database.HiFeedDatabase
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class ColumnSubViewModel(private val resources: Resources) : ViewModel() {

    companion object {
        private const val TAG = "ColumnSubViewModel"
    }

    private val columns = MutableLiveData<Array<String>>()

    /**
     * If the resource lookup throws, columns never gets a value, so observers of getColumns
     * receive nothing rather than an empty array.
     */
    init {
        try {
            columns.value = resources.getStringArray(R.array.dailynews_column)
        }catch (e: Exception){
            Logger.e(TAG, "getStringArray error")
        }
    }

    fun getColumns(): LiveData<Array<String>> {
        return columns
    }

    private val daoLazy = lazy {
        HiFeedDatabase.getInstance().feedCardDao()
    }

    val dao: ColumnSubscriptionDao by daoLazy

    /**
     * A null DAO result and any exception both give an empty list, so a caller cannot tell an
     * empty table from a failed query.
     */
    suspend fun getAllColumnData() =
        try {
            dao.getAllCategories() ?: emptyList()
        } catch (e: Exception) {
            Logger.i(TAG, "getChannelCategoryData error ${e.message}")
            emptyList()
        }
    fun saveColumns(columnData : List<ColumnSubCategory> , clearFirst : Boolean) {
        viewModelScope.launch(Dispatchers.Default){
            try {
                // Both steps run in one coroutine, so the insert always follows the delete; if the
                // delete throws, the insert is skipped.
                if (clearFirst) {
                    dao.deleteAll()
                }
                dao.insertCategories(columnData)
            } catch (e: Exception) {
                Logger.i(TAG, "updateColumnState error:${e.message}")
            }
        }
    }
    fun updateColumnState(columnCode : String , name : String, state : Int) {
        viewModelScope.launch(Dispatchers.Default) {
            try {
                dao.updateCategory(columnCode,name,state)
            } catch (e: Exception) {
                Logger.i(TAG, "updateColumnState error:${e.message}")
            }
        }
    }

    fun reportColumnClick(columnCode: String, switchStatus: String?) {
        val params = linkedMapOf(
            "tp_id" to "P04",
            "btn_name" to columnCode,
            "event_type" to "1"
        )
        // The param entry is added last, and only when a status is given, as a JSON string such as
        // {"switch_status":"1"}.
        if(switchStatus != null) {
            params["param"] = JSONObject().apply { put("switch_status" , switchStatus) }.toString()
        }
        TrackEventManager.trackEvent(
            0,
            "884701010016",
            params
        )
    }
}
