/*
 * Loads the feed's channel categories. It first publishes the local channels, or a single default
 * category when none are stored, then runs a remote request whose result replaces the list only if
 * the default placeholder was shown. Each load runs in a fresh coroutine scope, and its job is
 * tracked so that a new load or clearing the view model cancels it.
 */
package unnamed

import com.hihonor.feed.R
import com.hihonor.feed.data.bean.InterestTag
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class FeedMainViewModel : BaseViewModel<ChannelCategory>() {

    companion object

    private var defaultShown = false

    private var channelJob: Job? = null

    private val channelRepository by lazy { ChannelCategoryUseCase() }

    private val interestTagRepository by lazy { UserInterestTagsUseCase() }


    override fun sendSessionStartMode(mode: String) {
        super.sendSessionStartMode(mode)
        channelRepository.reportSessionStart(mode)
    }

    fun getChannelCategory() {
        channelJob?.cancel()
        channelJob = CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val localChannels = channelRepository.getLocalChannels()
            if (localChannels.isEmpty()) {
                val defaultList = mutableListOf<ChannelCategory>(
                        ChannelCategory(
                                categoryId = "selection_default",
                                categoryTitle = getServiceCoreGlobalContext().getString(R.string.channel_category_title_choice),
                                categoryType = 0,
                                channel = clientName
                        )
                )
                defaultShown = true
                updateData(defaultList)
            } else {
                updateData(localChannels)
            }
            // The session id comes from the first local channel of type 0; with no local channels
            // it is empty.
            val sessionId = localChannels.firstOrNull {
                it.categoryType == 0
            }?.sessionId ?: ""

            val result = channelRepository.getRemoteChannelCategory(defaultShown, sessionStartMode, clientName, "honorBoard", sessionId)
            if (result.isSuccess) {
                val remoteList = result.getOrThrow()
                // If the remote call fails, defaultShown stays true, so the next load again asks
                // for remote data and applies it.
                if (defaultShown) {
                    defaultShown = false
                    updateData(remoteList, false)
                }
            }
        }
    }

    fun reload() {
        getChannelCategory()
    }

    override fun onCleared() {
        // The scope is not tied to the view model, so the job has to be cancelled here by hand.
        channelJob?.cancel()
        super.onCleared()
    }

    suspend fun loadInterestTags() = interestTagRepository.getInterestTagList()

    suspend fun getChannels() = channelRepository.getLocalChannels();


}
